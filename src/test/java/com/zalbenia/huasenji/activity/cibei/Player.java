package com.zalbenia.huasenji.activity.cibei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.bean.CibeiBean;
import com.zalbenia.huasenji.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The tracks as the host's media player knows them, and the player service run the way the system runs it. */
class Player {
    /** Every track of the app's list lasts this long (the host's media info). */
    static void tracksLast(int ms) {
        for (CibeiBean track : MyApplication.applicaiton.getListCibei()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }

    /** Creates and starts the service an app's startService asked for. */
    static MusicService run(Intent started) {
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
    }

    static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The text of a ListView's row. */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
