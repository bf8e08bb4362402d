/*
 * Checks the article detail screen. The web view loads the url from the intent, and each share
 * choice in the more popup records one share. Platform.shared is cleared first, so the list holds
 * only this test's two entries. Each entry joins with bars the platform, a fixed field, the title,
 * the description, the page url and the image url.
 */
package com.zalbenia.huasenji.activity.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.sharesdk.framework.Platform;

@RunWith(StubRunner.class)
public class SoundDetailActivityTest {
    @Test
    public void showsThePageAndSharesIt() {
        Stub.start();
        Platform.shared.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundDetailActivity.class)
                .putExtra("url", "http://wd.appdemo.example/articles/tea.html").putExtra("title", "一盏茶的功夫")
                .putExtra("imageUrl", "http://img.example/articles/tea.jpg").putExtra("des", "煮水、温杯、投茶");
        SoundDetailActivity activity = Robolectric.buildActivity(SoundDetailActivity.class, intent).setup().get();
        assertEquals("http://wd.appdemo.example/articles/tea.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        ViewGroup header = (ViewGroup) activity.findViewById(R.id.rl_header);
        // The third child of the header is the more button. It is clicked once per share, and each
        // click opens a popup whose latest content view supplies that share's choice.
        header.getChildAt(2).performClick(); // 更多
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_friend).performClick();
        header.getChildAt(2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_friend_circle).performClick();
        assertEquals(Arrays.asList(
                "Wechat|4|一盏茶的功夫|煮水、温杯、投茶|http://wd.appdemo.example/articles/tea.html|http://img.example/articles/tea.jpg",
                "WechatMoments|4|一盏茶的功夫|煮水、温杯、投茶|http://wd.appdemo.example/articles/tea.html|http://img.example/articles/tea.jpg"),
                Platform.shared);
    }
}
