/*
 * Fills a horizontal row with one TagView per Tag and reports taps through one listener, passing
 * both the view and its Tag.
 */
package com.zalbenia.huasenji.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 一行标签，点击标签时回调
 */
public class TagListView extends LinearLayout {
    private OnTagClickListener onTagClickListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<Tag> tags) {
        // Each call replaces all earlier tags.
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            // Checked tags start in the selected state.
            tagView.setSelected(tag.getChecked());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after setTags;
                    // with none, taps do nothing.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // An 8 dp gap to the right of each tag, converted by display density.
            params.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(tagView, params);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
