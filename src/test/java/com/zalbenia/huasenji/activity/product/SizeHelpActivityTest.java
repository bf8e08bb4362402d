/*
 * Checks the size helper screen: moving the height and weight seek bars highlights the grid cell
 * of the matching size, and the finish handler closes the activity.
 */
package com.zalbenia.huasenji.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubRunner.class)
public class SizeHelpActivityTest {

    private static int image(GridView grid, int position) {
        // Reads the resource id a cell's drawable was made from; a size_N_1 image marks the
        // highlighted cell and size_N_0 a plain one.
        return shadowOf(((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heightAndWeightHighlightTheirSize() {
        SizeHelpActivity activity = Robolectric.buildActivity(SizeHelpActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        SeekBar height = (SeekBar) activity.findViewById(R.id.sb_height);
        SeekBar weight = (SeekBar) activity.findViewById(R.id.sb_weight);
        assertEquals(6, grid.getCount());
        assertEquals(R.mipmap.size_1_0, image(grid, 1));
        // The test's own figures give one unit per step, with height starting from 160 cm and
        // weight from 45 kg.
        height.setProgress(15); // 175 cm
        weight.setProgress(15); // 60 kg: the first bracket that fits
        assertEquals(R.mipmap.size_1_1, image(grid, 1));
        assertEquals(R.mipmap.size_2_0, image(grid, 2));
        // When no bracket fits, the highlighted cell goes back to its plain image.
        weight.setProgress(45); // 90 kg: no bracket for 175 cm
        assertEquals(R.mipmap.size_1_0, image(grid, 1));
        activity.onClickFinish(null);
        assertTrue(activity.isFinishing());
    }
}
