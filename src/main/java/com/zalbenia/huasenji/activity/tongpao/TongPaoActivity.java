/*
 * Hosts a bottom radio group that swaps one tab fragment at a time into R.id.framelayout. Each
 * fragment is created once in initData and reused on every switch. Views are bound first, then the
 * fragments are built and the first one shown, then the tab listener is attached, and that
 * listener needs both the views and the fragments to exist. The tongpao tab keeps a per-day record
 * in preferences under currentDay: the first visit on a calendar day shows the clothes-selection
 * fragment, and later visits that day go straight to the map. Storage permission is requested on
 * Android 6.0 and later, and the stored coordinates are logged.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.fragment.DynamicFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MapFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MsgFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MyChatFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.MyContactFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.PersonalFragment;
import com.zalbenia.huasenji.activity.tongpao.fragment.SelectClothesFragment;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TongPaoActivity extends FragmentActivity {

    private RadioGroup radioGroup;
    private MyChatFragment chatFragment;
    private MsgFragment conversationListFragment;
    private MyContactFragment contactFragment;
    private DynamicFragment dynamicFragment;
    private PersonalFragment personalFragment;
    private MapFragment mapFragment;
    private SelectClothesFragment selectClothesFragment;
    /**
     * Tags passed to the fragment manager with each switch; getFramgentByTag looks fragments up by
     * these strings.
     */
    public static String tag_interst = "interest", tag_msg = "msg", tag_dynamic = "dynamic", tag_personal = "personal", tag_map = "map", tag_select_clothes = "selecct_clothes";
    private RadioButton rb_dynamic, rb_interest, rb_msg, rb_personal, rb_tongpao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongpao);
        initView();
        initData();
        initEvent();
        // Runtime permissions exist only from API 23; below that, storage access is granted at
        // install time, so the stored coordinates are logged straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when neither write nor read access is held; holding either
            // one skips it. Request code 123 must match the case in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            }
        } else {
            // Missing latitude or longitude keys in hsj_msg come back as empty strings, so the log
            // line can read just ==.
            SharedPreferences preferences = getSharedPreferences("hsj_msg", MODE_PRIVATE);
            String lat = preferences.getString("latitude", "");
            String lon = preferences.getString("longitude", "");
            Log.d("big_s", lat + "==" + lon);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                // Only the first result is checked, which is the write permission in the order
                // requested; an empty array, as a cancelled request returns, goes to the error
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences preferences = getSharedPreferences("hsj_msg", MODE_PRIVATE);
                    String lat = preferences.getString("latitude", "");
                    String lon = preferences.getString("longitude", "");
                    Log.d("big_s", lat + "==" + lon);
                } else {
                    ToastUtil.showToast("权限错误，无法正常工作");
                }
                break;
        }
    }

    private void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_personal:
                        switchFrament(personalFragment, tag_personal);
                        // Clearing currentDay makes the next tongpao click count as the first of
                        // the day, so it shows the clothes-selection fragment again.
                        PreferenceUtils.setPrefString(TongPaoActivity.this, "currentDay", "");
                        break;
                    case R.id.rb_interest:
                        switchFrament(contactFragment, tag_interst);
                        break;
                    case R.id.rb_msg:
                        switchFrament(conversationListFragment, tag_msg);
                        break;
                    case R.id.rb_dynamic:
                        switchFrament(dynamicFragment, tag_dynamic);
                        break;
                    case R.id.rb_tongpao:
                        // currentDay holds the yyyy-MM-dd date of the last first-of-day tongpao
                        // visit, or an empty string.
                        String getTime = PreferenceUtils.getPrefString(TongPaoActivity.this, "currentDay", "");
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        com.zalbenia.huasenji.util.Log.d("big_s", PreferenceUtils.getPrefString(TongPaoActivity.this, "Today_pid", "") + "====");
                        // Compares the stored string with today's date in the same pattern. A
                        // value stored earlier today matches and goes to the map. A value from
                        // yesterday, or an empty one, falls to the else branch, which stores
                        // today's date before showing the select fragment.
                        if (!TextUtils.isEmpty(getTime) && getTime.equals(df.format(new Date()))) {
                            //今天已进入过，直接显示地图
                            switchFrament(mapFragment, tag_map);
                        } else {
                            //今天首次进入，记录日期并显示选衣页面
                            PreferenceUtils.setPrefString(TongPaoActivity.this, "currentDay", df.format(new Date()));
                            switchFrament(selectClothesFragment, tag_select_clothes);
                        }
                        break;
                }
            }
        });
    }

    private void initData() {

        conversationListFragment = new MsgFragment();
        contactFragment = new MyContactFragment();
        dynamicFragment = new DynamicFragment();
        personalFragment = new PersonalFragment();
        mapFragment = new MapFragment();
        selectClothesFragment = new SelectClothesFragment();
        // Shows the contact fragment first, registered under the msg tag, so
        // getFramgentByTag(tag_msg) returns it until another tab replaces it.
        switchFrament(contactFragment, tag_msg);

        //list点击事件
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation emConversation) {
                // Opens ChatActivity with only the conversation's user name, under the
                // emConversation extra.
                startActivity(new Intent(TongPaoActivity.this, ChatActivity.class)
                        .putExtra("emConversation", emConversation.getUserName()));
                com.zalbenia.huasenji.util.Log.v("big_s", emConversation.getUserName() + "==" + emConversation.getExtField());
            }
        });
    }

    /**
     * replace removes whatever fragment sits in the container before adding this one, and commit
     * applies the change later on the main thread, not during this call.
     */
    public void switchFrament(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment, tag).commit();
    }

    public void switchMap() {
        // Shows the map fragment directly, without the currentDay check made by the tongpao tab.
        switchFrament(mapFragment, tag_map);
    }

    public Fragment getFramgentByTag(String tag) {
        // Returns the fragment added with that tag, or null when none is found.
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_dynamic = (RadioButton) findViewById(R.id.rb_dynamic);
        rb_msg = (RadioButton) findViewById(R.id.rb_msg);
        rb_interest = (RadioButton) findViewById(R.id.rb_interest);
        rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        rb_tongpao = (RadioButton) findViewById(R.id.rb_tongpao);
    }
}
