/*
 * Robolectric tests for TongPaoActivity and the fragments its tabs put into R.id.framelayout.
 * setUp starts the stub, signs in and builds the hub, and tab() clicks a tab and idles the main
 * looper so the switch is done before page() reads the fragment. Each test drives one page: the
 * follows search, the garment picker and map, the personal centre, or the feed and themes. It
 * checks what the page shows, what it writes to stub tables or preferences, and which activity it
 * starts. Two tests rebuild the stub's data with extra rows so that paging can be seen, and others
 * list server paths as down to check that pages stay usable.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.activity.product.VideoPlayActivity;
import com.zalbenia.huasenji.activity.tongpao.fragment.DynamicFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MapFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MsgFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MyContactFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.PersonalFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.SelectClothesFragment;
import com.zalbenia.huasenji.bean.DynamicBean;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The 同袍 hub and the pages of its tabs. */
@RunWith(StubRunner.class)
public class TongPaoActivityTest {
    /**
     * Built fresh for each test in setUp.
     */
    private TongPaoActivity hub;

    @Before
    public void setUp() {
        Stub.start();
        Stub.signIn();
        hub = Robolectric.buildActivity(TongPaoActivity.class).setup().get();
        // Lets the hub's first page be added before any test looks at it.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // Whichever fragment the hub shows in its frame right now.
        return hub.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private void tab(int id) {
        hub.findViewById(id).performClick();
        // Idling lets the fragment switch started by the click finish before page() is read.
        idle();
    }

    private String pref(String key) {
        // Reads a string preference through the hub's context, "" when unset.
        return PreferenceUtils.getPrefString(hub, key, "");
    }

    @Test
    public void hubOpensOnTheFollowsAndEachTabShowsItsPage() {
        // The hub opens on the follows page.
        assertTrue(page() instanceof MyContactFragment);
        tab(R.id.rb_dynamic);
        assertTrue(page() instanceof DynamicFragment);
        tab(R.id.rb_msg);
        assertTrue(page() instanceof MsgFragment);
        tab(R.id.rb_tongpao);
        // Today as yyyy-MM-dd, the form the hub stores under currentDay.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(page() instanceof SelectClothesFragment); // the first time today: pick the garment
        assertEquals(today, pref("currentDay"));
        tab(R.id.rb_interest);
        // Leaving and coming back on the same day finds currentDay set to today, so the map opens
        // instead of the picker.
        tab(R.id.rb_tongpao);
        assertTrue(page() instanceof MapFragment); // later the same day: straight to the map
        tab(R.id.rb_personal);
        assertTrue(page() instanceof PersonalFragment);
        // Opening the personal tab empties currentDay.
        assertEquals("", pref("currentDay"));
    }

    @Test
    public void followsAreSearchedPagedAndARowOpensAChat() throws Exception {
        // 12 followed users, so that the search fills one page and scrolling loads the next
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        // The stub's starting data is read from disk and extended, then handed to server.reset
        // through a temporary file.
        JSONArray follows = new JSONArray();
        // Users 101 to 112 are named with the query text plus 1 to 12, and follows 1 to 12 link
        // uid "1" to them.
        for (int i = 1; i <= 12; i++) {
            data.getJSONArray("users").add(JSON.parseObject("{\"uid\":\"" + (100 + i) + "\",\"nickname\":\"同袍" + i + "\"}"));
            follows.add(JSON.parseObject("{\"id\":" + i + ",\"uid\":\"1\",\"fid\":\"" + (100 + i) + "\"}"));
        }
        follows.add(JSON.parseObject("{\"id\":13,\"uid\":\"1\",\"fid\":\"2\"}")); // 大兰, whom the search leaves out
        data.put("follows", follows);
        File file = File.createTempFile("tongpao", ".json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        Stub.server.reset(file.getPath());
        // The temporary file is deleted once server.reset has been called with it.
        file.delete();

        EditText query = (EditText) hub.findViewById(R.id.query);
        ListView list = (ListView) hub.findViewById(R.id.listview_interest);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        query.setText("同袍"); // no view has focus when the answer comes
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // There are 12 matches but the first answer fills 10 rows, so a page holds 10.
        Stub.waitUntil("first page", () -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("同袍1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Laid out 4000 px tall, the list shows all ten rows, so the last visible position is 9,
        // the end of the loaded data.
        list.layout(0, 0, 720, 4000);
        assertEquals(9, list.getLastVisiblePosition());
        // AbsListView has no public getter for its scroll listener, so reflection fetches the one
        // the page set. It is then told that scrolling stopped at the last row, which asks for the
        // next page.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The remaining two users are added after the first ten.
        Stub.waitUntil("second page", () -> list.getAdapter().getCount() == 12);
        assertEquals("同袍12", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_name)).getText().toString());

        shadowOf(list).performItemClick(11);
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Row 11, the twelfth user, opens ChatActivity with this emConversation extra.
        assertEquals("96046", chat.getStringExtra("emConversation"));
    }

    @Test
    public void garmentPickedLeadsToTheMapWithTheNearestWearer() throws Exception {
        tab(R.id.rb_tongpao);
        ViewPager pager = (ViewPager) hub.findViewById(R.id.viewPager);
        // The wardrobe pager is filled after a call, and the stub's wardrobe holds one garment.
        Stub.waitUntil("wardrobe", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // Choosing the same garment stores its id under Today_pid, sets isDefned and switches to
        // the map.
        hub.findViewById(R.id.iv_defend_same).performClick();
        idle();
        assertEquals("2", pref("Today_pid"));
        assertTrue(PreferenceUtils.getPrefBoolean(hub, "isDefned", false));
        assertTrue(page() instanceof MapFragment);

        WebView web = (WebView) hub.findViewById(R.id.mWebview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView runs no script, so the test reads the asset itself to check it
        // defines the two functions the javascript: URLs below call.
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets/index.html")), StandardCharsets.UTF_8);
        assertTrue(page.contains("function initqqq(lat, lon)") && page.contains("function init(arr)"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html"); // the page has loaded
        // init is loaded as a javascript: URL once the nearby call has answered, so the wait
        // watches the last loaded URL.
        Stub.waitUntil("markers", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:init(["));
        // only the nearest of the two users wearing the same garment (uid 2) is drawn
        assertEquals("javascript:init([\"31.2207,121.4201,http:\\/\\/img.shop.example\\/avatar\\/2.png\"])", shadowOf(web).getLastLoadedUrl());
        JSONObject me = find(Stub.table("positions"), "uid", "1");
        assertEquals("2", me.getString("pid"));
        // Before any device location is set, uid "1" has latitude 31.211719 stored, checked to
        // within 1e-6.
        assertEquals(31.211719, me.getDoubleValue("latitude"), 1e-6);

        // with the device's location known, the map is centred there and the nearby call sends it
        Stub.locate(31.2150, 121.4200);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        // initqqq gets the coordinates as numbers, so 31.2150 arrives as 31.215.
        assertEquals("javascript:initqqq(31.215,121.42)", shadowOf(web).getLastLoadedUrl());
        // The nearby call then stores the device's latitude for uid "1".
        Stub.waitUntil("my position", () -> find(Stub.table("positions"), "uid", "1").getDoubleValue("latitude") == 31.215);

        // a garment not in the wardrobe: the map is refused
        PreferenceUtils.setPrefString(hub, "Today_pid", "9");
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        Stub.waitForToast("该功能需购买花笙记服装方可使用");
    }

    @Test
    public void personalCentreShowsMyProfileAndItsFourLists() {
        tab(R.id.rb_personal);
        TextView name = (TextView) hub.findViewById(R.id.tv_hsj_name);
        // The profile arrives after a call, so the test waits for the nickname.
        Stub.waitUntil("profile", () -> "花生".equals(name.getText().toString()));
        // The spaces inside these strings are part of how each label is formatted, and the
        // comparisons are exact.
        assertEquals("花笙号     100001", ((TextView) hub.findViewById(R.id.tv_hsj_id)).getText().toString());
        assertEquals("阴历生日：1990-05-01", ((TextView) hub.findViewById(R.id.tv_hsj_brithday)).getText().toString());
        assertEquals("星座：    金牛座", ((TextView) hub.findViewById(R.id.tv_hsj_xingzuo)).getText().toString());
        ListView list = (ListView) hub.findViewById(R.id.listView);
        GridView grid = (GridView) hub.findViewById(R.id.gridview);
        assertEquals(2, list.getAdapter().getCount()); // whom I follow
        // Each label swaps the contents of the same list: fans gives one row, then likes gives
        // one.
        hub.findViewById(R.id.massage_tv_fans).performClick();
        assertEquals("大兰", nameOf(list, 0));
        assertEquals(1, list.getAdapter().getCount());
        hub.findViewById(R.id.massage_tv_zan).performClick();
        assertEquals("大兰", nameOf(list, 0)); // she liked my post
        // Published posts use the grid, which replaces the list on screen.
        hub.findViewById(R.id.massage_tv_publish).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("今日穿搭", ((TextView) cell.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void feedLikesPlaysOpensPostsAndThemes() {
        tab(R.id.rb_dynamic);
        ListView list = (ListView) hub.findViewById(R.id.dongtai_lv);
        hub.findViewById(R.id.bt_dongtai).performClick();
        // The feed button loads the posts, three in the stub's data.
        Stub.waitUntil("feed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("今日穿搭", ((TextView) newest.findViewById(R.id.dongtai_introduce)).getText().toString());
        View video = list.getAdapter().getView(1, null, list);
        assertEquals("赞0", ((TextView) video.findViewById(R.id.zan_cn)).getText().toString());
        // Row 1 is a video post, with zero likes and its video area shown.
        assertEquals(View.VISIBLE, video.findViewById(R.id.rl_video).getVisibility());

        video.findViewById(R.id.zan_pic).performClick();
        Stub.waitForToast("成功点赞");
        // The like is stored as a showlikes row for post 2 by uid "1".
        assertTrue(Stub.table("showlikes").stream().anyMatch(o -> ((JSONObject) o).getIntValue("show_id") == 2
                && "1".equals(((JSONObject) o).getString("uid"))));
        // A second like on the same post is turned away with a different toast.
        video.findViewById(R.id.zan_pic).performClick();
        Stub.waitForToast("已经赞过了");

        video.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(hub).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play button starts VideoPlayActivity with the post's video URL as the url extra.
        assertEquals("http://media.example/v1.mp4", play.getStringExtra("url"));

        shadowOf(list).performItemClick(2);
        Intent post = shadowOf(hub).getNextStartedActivity();
        assertEquals(DynamicStateActivcty.class.getName(), post.getComponent().getClassName());
        // Row 2 is post 1, and its id, author name and text travel as extras.
        assertEquals(1, post.getIntExtra("id", 0));
        assertEquals("大兰", post.getStringExtra("name"));
        assertEquals("穿上新裙子去踏青", post.getStringExtra("desc"));

        // a post that comes without its author, shown in the row last used by another post
        ((DynamicBean) list.getAdapter().getItem(1)).setUserinfo(null);
        // Row 0's view is passed as convertView, so every field must be set again. The author text
        // must come back empty rather than keep row 0's, and the text and video area must follow
        // post 2.
        View reused = list.getAdapter().getView(1, newest, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.dongtai_person)).getText().toString());
        assertEquals("汉服雅集小视频", ((TextView) reused.findViewById(R.id.dongtai_introduce)).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.rl_video).getVisibility());
        shadowOf(list).performItemClick(1);
        Intent anonymous = shadowOf(hub).getNextStartedActivity();
        assertEquals(2, anonymous.getIntExtra("id", 0));
        // With no author, the name extra is left out.
        assertNull(anonymous.getStringExtra("name"));

        hub.findViewById(R.id.bt_find).performClick();
        // The type check makes sure the rows are themes and not feed posts.
        Stub.waitUntil("themes", () -> list.getAdapter().getCount() == 2 && !(list.getAdapter().getItem(0) instanceof com.zalbenia.huasenji.bean.DynamicBean));
        shadowOf(list).performItemClick(0);
        Intent theme = shadowOf(hub).getNextStartedActivity();
        assertEquals(SuixinshaiActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(1, theme.getIntExtra("id", 0));
        // Theme row 0 opens SuixinshaiActivity with theme id 1 and its title.
        assertEquals("晒出你的春装", theme.getStringExtra("title"));

        hub.findViewById(R.id.more).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The more popup's video entry starts PublishActivity with type 1 and closes the popup.
        pop.getContentView().findViewById(R.id.bt_video).performClick();
        Intent publish = shadowOf(hub).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(1, publish.getIntExtra("type", 0));
        assertFalse(pop.isShowing());
    }

    @Test
    public void feedPagesOnInPlaceAndStaysUsableWhenTheServerIsInTrouble() throws Exception {
        // 15 posts, so that the feed has a second page of 5
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        // Posts 4 to 15 by uid "2" in theme 1 each get a days value one higher than the last. That
        // makes 15 posts: a page of 10 and a page of 5, with post 15 first, as the row-0 check
        // below confirms.
        for (int i = 4; i <= 15; i++) {
            data.getJSONArray("shows").add(JSON.parseObject("{\"id\":" + i + ",\"uid\":\"2\",\"zhuti_id\":1,\"des\":\"第" + i
                    + "篇\",\"days\":" + (1715000000 + i) + ",\"img\":[],\"biaoqian\":\"日常\"}"));
        }
        File file = File.createTempFile("tongpao", ".json");
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        Stub.server.reset(file.getPath());
        file.delete();

        tab(R.id.rb_dynamic);
        ListView list = (ListView) hub.findViewById(R.id.dongtai_lv);
        hub.findViewById(R.id.bt_dongtai).performClick();
        Stub.waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Kept to show that the second page is added to this adapter, not to a new one.
        ListAdapter shown = list.getAdapter();
        list.setSelection(9); // down to the last row
        idle();
        // The first visible row must stay the same after the next page is added.
        int first = list.getFirstVisiblePosition();
        assertEquals(9, list.getLastVisiblePosition());
        // first > 0 proves that the list did scroll.
        assertTrue(first > 0);
        // As in the follows test, the page's scroll listener is fetched by reflection and told
        // that scrolling stopped at the last row.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Stub.waitUntil("second page", () -> list.getAdapter().getCount() == 15);
        // the rows read stay where they were, with the next page below them
        assertSame(shown, list.getAdapter());
        assertEquals(first, list.getFirstVisiblePosition());

        // the themes don't load: the dialog closes and a row still opens its post
        Stub.server.down.add("/show/gettype");
        // With /show/gettype listed as down, the themes call fails.
        hub.findViewById(R.id.bt_find).performClick();
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The list still holds the feed, so row 0 opens post 15, the newest.
        shadowOf(list).performItemClick(0);
        Intent post = shadowOf(hub).getNextStartedActivity();
        assertEquals(DynamicStateActivcty.class.getName(), post.getComponent().getClassName());
        assertEquals(15, post.getIntExtra("id", 0));

        // the themes shown, the feed doesn't load: a row still opens its theme
        Stub.server.down.remove("/show/gettype");
        hub.findViewById(R.id.bt_find).performClick();
        Stub.waitUntil("themes", () -> list.getAdapter().getCount() == 2);
        // Now the feed call fails while the themes are showing.
        Stub.server.down.add("/show/getfindshow");
        hub.findViewById(R.id.bt_dongtai).performClick();
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The failed feed call left the themes in place, so row 1 opens theme 2.
        shadowOf(list).performItemClick(1);
        Intent theme = shadowOf(hub).getNextStartedActivity();
        assertEquals(SuixinshaiActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(2, theme.getIntExtra("id", 0));
    }

    @Test
    public void pagesWhoseCallsFailStayUsable() {
        // The follows search, the personal centre and the wardrobe calls all fail in this test.
        Stub.server.down.add("/show/myinterest");
        Stub.server.down.add("/show/personalcenter");
        Stub.server.down.add("/user/wardrobe");

        // the follows' search: the dialog closes
        EditText query = (EditText) hub.findViewById(R.id.query);
        query.setText("大兰");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search's loading dialog closes on failure.
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        // the personal centre: the dialog closes and its four labels can be tapped
        tab(R.id.rb_personal);
        Stub.waitUntil("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After a failed load, the labels still switch between list and grid.
        hub.findViewById(R.id.massage_tv_like).performClick();
        hub.findViewById(R.id.massage_tv_zan).performClick();
        hub.findViewById(R.id.massage_tv_publish).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.gridview).getVisibility());
        hub.findViewById(R.id.massage_tv_fans).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.listView).getVisibility());

        // the garment picker without the wardrobe: its buttons do nothing
        tab(R.id.rb_tongpao);
        // Without the wardrobe the picker stays in place and no garment id is stored.
        assertTrue(page() instanceof SelectClothesFragment);
        hub.findViewById(R.id.iv_tongpao).performClick();
        hub.findViewById(R.id.iv_defend_same).performClick();
        idle();
        assertTrue(page() instanceof SelectClothesFragment);
        assertEquals("", pref("Today_pid"));
    }

    /**
     * Builds a fresh view for the row at that position and returns its name text.
     */
    private static String nameOf(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Returns the first row whose value for key, read with getString, equals value, or null when
     * none does. It is package-private because MapSettingActivityTest uses it too.
     */
    static JSONObject find(JSONArray rows, String key, String value) {
        for (Object o : rows) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }
}
