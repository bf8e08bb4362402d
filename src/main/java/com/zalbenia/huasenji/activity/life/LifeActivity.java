/*
 * Shows a header, a list of LifeBean entries and a four-page ViewPager whose pages are driven by
 * four radio buttons. Button taps and page swipes both go through switchFragment and flushRB, so
 * the checked button follows the visible page. Tapping a list row opens LifeDetailsActivity with
 * the row's id and its JSON. A call request from the adapter stores the number in the phone field,
 * asks for CALL_PHONE on API 23+ and then shows CallDialog. Dragging down on the header opens a
 * pop window over a gray overlay.
 */
package com.zalbenia.huasenji.activity.life;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.LoginActivity;
import com.zalbenia.huasenji.activity.life.fragment.ClothFragment;
import com.zalbenia.huasenji.activity.life.fragment.FoodFragment;
import com.zalbenia.huasenji.activity.life.fragment.LiveFragment;
import com.zalbenia.huasenji.activity.life.fragment.RoadFragment;
import com.zalbenia.huasenji.adapter.LifeAdapter;
import com.zalbenia.huasenji.adapter.MainPageAdapter;
import com.zalbenia.huasenji.bean.LifeBean;
import com.zalbenia.huasenji.bean.Life_ListBean;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.CallDialog;
import com.zalbenia.huasenji.view.LoadingDialog;
import com.zalbenia.huasenji.view.NinePatchPopWindow;

import java.util.ArrayList;
import java.util.List;

public class LifeActivity extends FragmentActivity {

    private ListView listview;
    private LifeAdapter lifeAdapter;
    /**
     * Built on the first downward drag in showPop and reused after that.
     */
    private NinePatchPopWindow pop;

    private RadioButton rb_yi;
    private RadioButton rb_shi;
    private RadioButton rb_zhu;
    private RadioButton rb_xing;

    private List<LifeBean> list;
    private List<Life_ListBean> listItem;

    private int page = 0;
    private MainPageAdapter pageAdapter;
    private ViewPager viewpager;
    private View view_gray;
    private RelativeLayout rl_header;
    /**
     * Y of the last ACTION_DOWN on the header, set back to 0 after each ACTION_UP; moveY holds the
     * up-minus-down distance.
     */
    private float beginY;
    private float endY;
    private float moveY;
    public LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_life);

        // Must run first, because the setAdapter call below and every listener in initEvent use
        // the views it looks up.
        initView();
        list = new ArrayList<>();
        listItem = new ArrayList<>();
        // The adapter wraps the list field, and flushRB binds it to that same list again on each
        // tab change.
        lifeAdapter = new LifeAdapter(LifeActivity.this, list);
        lifeAdapter.setCallBack(new LifeAdapter.CallBack() {
            @Override
            public void showCall(String phone) {
                // Saved in a field because onRequestPermissionsResult only receives the request
                // code, so it reads the number back from here after the asynchronous permission
                // prompt.
                LifeActivity.this.phone = phone;
                if (Build.VERSION.SDK_INT >= 23) {
                    // 判断是否有拨打电话权限
                    if (ContextCompat.checkSelfPermission(LifeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 123 must match the check in onRequestPermissionsResult, or
                        // the dialog never appears after the user grants access.
                        ActivityCompat.requestPermissions(LifeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                    } else {
                        showDialogCall(phone);
                    }

                } else {
                    showDialogCall(phone);
                }
            }
        });
        dialog = new LoadingDialog(this);
        listview.setAdapter(lifeAdapter);
        initData();
        // Must follow adapter creation, because its first flushRB call refreshes lifeAdapter.
        initEvent();
    }

    /**
     * Holds the number most recently passed to showCall; each new request overwrites it.
     */
    public String phone;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDialogCall(phone);
            } else {
                ToastUtil.showToast("权限错误，无法正常工作");
            }
        }
    }

    /****
     * 拨打电话
     */

    private void showDialogCall(final String phone) {
        // This local dialog hides the LoadingDialog field of the same name.
        CallDialog dialog = new CallDialog(LifeActivity.this, phone);
        dialog.setCall(new CallDialog.CallPhone() {

            @Override
            public void call() {
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For example, phone "12345" becomes "tel:12345", and ACTION_DIAL opens the dialer
                // with that number filled in for the user to confirm.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void initEvent() {
        flushRB(rb_yi);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's current list; the extra "sid" carries the id, and
                // "lifeBean" carries the whole bean serialized by fastjson.
                startActivity(new Intent(LifeActivity.this, LifeDetailsActivity.class).putExtra("sid", lifeAdapter.getList().get(position).getId())
                        .putExtra("lifeBean", JSON.toJSONString(lifeAdapter.getList().get(position))));
            }
        });
        rl_header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps the gesture delivered to this listener, so
                // ACTION_UP arrives after ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginY = event.getY();
                        Log.v("begin", beginY + "");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("end", event.getY() + "");
                        // For example, down at y=40 and up at y=90 gives 50 > 25, so the pop
                        // opens; up at y=60 gives 20, and an upward drag gives a negative value,
                        // so nothing happens.
                        moveY = event.getY() - beginY;
                        beginY = 0;
                        // 下拉超过25像素时显示弹窗
                        if (moveY > 25) {
                            showPop();
                        }
                        Log.v("move", moveY + "==");
                        break;
                }
                return true;
            }
        });
        view_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gray overlay covers the screen while the pop is shown, so tapping it closes
                // the pop.
                pop.dismiss();
            }
        });

        // Each button passes its own index, 0 to 3, which matches the fragment order built in
        // initData.
        findViewById(R.id.rb_yi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushRB(rb_yi);
                switchFragment(0);
            }
        });
        findViewById(R.id.rb_shi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushRB(rb_shi);
                switchFragment(1);
            }
        });
        findViewById(R.id.rb_zhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushRB(rb_zhu);
                switchFragment(2);
            }
        });
        findViewById(R.id.rb_xing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flushRB(rb_xing);
                switchFragment(3);
            }
        });
        // A swipe updates the buttons here, and a tap can also come back here after
        // setCurrentItem, so switchFragment must cope with being called for the page already
        // shown.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchFragment(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showPop() {
        // The first call only builds the window and wires its callback; only later calls call
        // show(). The overlay is made visible on both paths.
        if (pop == null) {
            pop = new NinePatchPopWindow(LifeActivity.this, rl_header);
            pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {

                @Override
                public void showGrayBg() {
                    // Invoked by the pop window to hide the overlay again.
                    view_gray.setVisibility(View.GONE);
                }
            });
        } else {
            pop.show();
        }
        view_gray.setVisibility(View.VISIBLE);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        view_gray = findViewById(R.id.view_gray);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        rb_yi = (RadioButton) findViewById(R.id.rb_yi);
        rb_shi = (RadioButton) findViewById(R.id.rb_shi);
        rb_zhu = (RadioButton) findViewById(R.id.rb_zhu);
        rb_xing = (RadioButton) findViewById(R.id.rb_xing);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * List order fixes the page index: 0 ClothFragment, 1 FoodFragment, 2 LiveFragment, 3
     * RoadFragment, matching rb_yi, rb_shi, rb_zhu, rb_xing and the cases in switchFragment.
     */
    private void initData() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f_yi = new ClothFragment();
        Fragment f_shi = new FoodFragment();
        Fragment f_zhu = new LiveFragment();
        Fragment f_xing = new RoadFragment();
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(f_yi);
        listFragment.add(f_shi);
        listFragment.add(f_zhu);
        listFragment.add(f_xing);
        pageAdapter = new MainPageAdapter(fm, listFragment);
        viewpager.setAdapter(pageAdapter);
    }

    /**
     * The public void method with a single View parameter is the shape an XML onClick attribute
     * needs.
     */
    public void onClickBack(View view) {
        finish();
    }

    public void onClickMore(View view) {
    }

    /**
     * Moves the pager, then checks the matching button; an index outside 0 to 3 moves the pager
     * but leaves the buttons as they were.
     */
    private void switchFragment(int pos) {
        viewpager.setCurrentItem(pos);
        switch (pos) {
            case 0:
                flushRB(rb_yi);
                break;
            case 1:
                flushRB(rb_shi);
                break;
            case 2:
                flushRB(rb_zhu);
                break;
            case 3:
                flushRB(rb_xing);
                break;

        }
    }

    /**
     * Unchecks all four buttons before checking rb, so exactly one stays checked. Each tab change
     * also rebinds the list and redraws the ListView.
     */
    private void flushRB(RadioButton rb) {
        rb_yi.setChecked(false);
        rb_shi.setChecked(false);
        rb_zhu.setChecked(false);
        rb_xing.setChecked(false);
        lifeAdapter.setList(list);
        lifeAdapter.notifyDataSetChanged();
        rb.setChecked(true);
    }

    public void errorLogin() {
        errorToLogion();
    }

    public void errorToLogion() {
        // Blanks uid and session, then clears the whole preference store.
        PreferenceUtils.setPrefString(this, "uid", "");
        PreferenceUtils.setPrefString(this, "session", "");
        PreferenceUtils.clear(this);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing back
        // on the login screen cannot return here; finish() then ends this screen as well.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }
}
