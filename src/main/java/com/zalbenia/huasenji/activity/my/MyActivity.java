/*
 * Builds the account screen: it loads the user's profile, two ranking lists and per-entry notice
 * counts, and routes taps to many follow-up screens. initData fires four independent POSTs whose
 * callbacks fill text views, refresh the ranking adapters or toggle badge dots, and any reply
 * carrying the login-error code sends the user to errorToLogion. Changing the avatar is a fixed
 * chain: showPhotoPop picks a camera or gallery source, onActivityResult hands the picture to
 * cropImage, the cropped bitmap is written to picFileAvatar, UpLoad sends it to OSS on a worker
 * thread, the handler then calls postAvatar, and a successful postAvatar reruns initData. That
 * rerun sees isUpdateAvatar and copies the new nickname and avatar into the chat profile. A
 * downward drag on the header opens a pop-up window with a gray overlay, and an arrow or row tap
 * toggles the ranking panel.
 */
package com.zalbenia.huasenji.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.LoginActivity;
import com.zalbenia.huasenji.activity.my.address.AddressActivity;
import com.zalbenia.huasenji.activity.my.feedback.KefFeedbackActivity;
import com.zalbenia.huasenji.activity.my.order.OrderActivity;
import com.zalbenia.huasenji.activity.my.redpack.RedPackActivity;
import com.zalbenia.huasenji.activity.my.zhongchou.CrowdFundingShowActivity;
import com.zalbenia.huasenji.activity.tongpao.huanxin.DemoHelper;
import com.zalbenia.huasenji.activity.yinguo.YinGuoDetailsActivity;
import com.zalbenia.huasenji.adapter.redpack.RedtopAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.UserBean;
import com.zalbenia.huasenji.bean.redpack.RedtopBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.FolderUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.NinePatchPopWindow;
import com.zalbenia.huasenji.view.PhotoPop;
import com.zalbenia.huasenji.view.RedManDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network callback and the avatar handler touch these view fields, so initView must run
 * before initData or initEvent, as onCreate does.
 */
public class MyActivity extends BaseActivity {

    private TextView level;
    private TextView my_huashenghao_value;
    private TextView my_zhekou_value;
    private TextView my_token_value;
    private TextView my_money_value;
    private ListView listviewone;
    private ListView listviewtwo;
    private LinearLayout top_ll;
    private View view_gray;
    /**
     * Tracks whether the ranking panel top_ll is open; only clickTop reads or flips it.
     */
    private Boolean isOpen = false;
    private ImageView iv_avatar;
    private ImageView iv_uplevel;
    private RelativeLayout rl_header;
    /**
     * Built lazily by the first showPop call and reused afterwards; view_gray's click listener
     * dismisses it.
     */
    private NinePatchPopWindow pop;
    /**
     * 保存文件的全路径
     */
    private File picFileAvatar;
    /**
     * Object path suffix ("/aly" plus the upload's file name) that UpLoad writes on its worker
     * thread and postAvatar sends as "url".
     */
    private String ossAcatar;
    /**
     * Set by postAvatar before its request and cleared by the next successful profile reply, which
     * then pushes the nickname and avatar to the chat profile. If the headpic request fails the
     * flag stays set, so a later profile load still performs that push.
     */
    private boolean isUpdateAvatar;
    /**
     * Built with no Looper argument during activity construction, so it binds to the main thread's
     * looper and its messages arrive there, which lets the UpLoad thread hand work back to the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // UpLoad sends what 1 after a successful OSS put and 0 after a client or service
            // failure; on success the dialog stays up until postAvatar's reply dismisses it.
            if (msg.what == 1) {
                postAvatar();
            } else {
                dialog.dismiss();
                ToastUtil.showToast("头像上传失败");
            }
        }
    };
    /**
     * Start empty and are replaced wholesale by the ranking callbacks, which pass the new list to
     * the adapter through setList rather than filling these instances.
     */
    private List<RedtopBean> listone;
    private List<RedtopBean> listtwo;
    private RedtopAdapter redtopAdapterOne;
    private RedtopAdapter redtopAdapterTwo;
    private TextView tv_brotger_num;
    private TextView my_tequan_value;
    private TextView tv_goldnum;
    private ImageView iv_myluck_red;
    private ImageView iv_mybrother_red;
    private ImageView iv_myzhuangbei_red;
    private ImageView iv_redbag_red;
    private ImageView iv_charge_red;
    private ImageView iv_jinku_red;
    private ImageView iv_appoint_red;
    private ImageView iv_colect_red;
    private ImageView iv_brower_red;
    private ImageView iv_address_red;
    private ImageView iv_myzhaopai_red;
    private ImageView iv_msg_red;
    private TextView tv_version;
    private TextView tv_update_msg;
    /**
     * beginY holds the header's ACTION_DOWN y; moveY is the drag distance measured at ACTION_UP.
     */
    private float beginY;
    private float moveY;
    private float endY;

    /**
     * Views are looked up first, then the two list adapters are attached with empty lists, and
     * only after that are the data requests started, so callbacks never meet a null adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my);
        initView();
        listone = new ArrayList<>();
        listtwo = new ArrayList<>();
        redtopAdapterOne = new RedtopAdapter(this, listone, 0);
        redtopAdapterTwo = new RedtopAdapter(this, listtwo, 0);
        listviewone.setAdapter(redtopAdapterOne);
        listviewtwo.setAdapter(redtopAdapterTwo);
        // Cleared before onResume can run, so onResume's badge refresh also runs on the first
        // entry.
        isFirstI = false;
        initData();
        initEvent();
        Log.d("big_s", JSON.toJSONString(new MyMap()));
    }

    /**
     * Sends the profile, ranking and influence-ranking requests in a row without waiting for one
     * another, then the notice request; their replies may come back in any order. Each body is the
     * JSON of a new MyMap.
     */
    private void initData() {
        try {
            //请求个人信息
            Log.i("json", JSON.toJSONString(new MyMap()));
            // Only the profile request's callbacks dismiss this dialog; the two ranking requests
            // never touch it.
            dialog.show();
            HttpUtil.post(MyActivity.this, "http://app.shop.example//user/index", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("user", response.toString());
                        // The reply is expected as {code, data}; any code other than Constant.OK
                        // or the login-error code is ignored silently, leaving the views as they
                        // were.
                        if (Constant.OK == (response.getInt("code"))) {
                            // Constant.user is shared state that other screens can read, so it is
                            // replaced on every successful load here.
                            Constant.user = JSON.parseObject(response.getString("data"), UserBean.class);
                            my_huashenghao_value.setText(Constant.user.getHsjid());
                            my_zhekou_value.setText(Constant.user.getCndiscount());
                            my_token_value.setText("" + Constant.user.getToken() + "枚");
                            my_money_value.setText("￥" + Constant.user.getBalance());
                            level.setText("您的等级: " + Constant.user.getMtitle());
                            tv_brotger_num.setText("我的兄弟(" + Constant.user.getFriendsnum() + ")");
                            tv_goldnum.setText("我的金库(" + Constant.user.getGoldnum() + ")");
                            if (null != Constant.user.getHeadimg()) {
                                ImageLoader.getInstance().displayImage(Constant.user.getHeadimg(), iv_avatar);
                            }
                            // A second, local parse of the same data feeds the preferences and
                            // chat profile, independent of the shared Constant.user object.
                            final UserBean user = JSON.parseObject(response.getString("data"), UserBean.class);
                            PreferenceUtils.setPrefString(MyActivity.this, Constant.hs_name, "" + user.getNickname());
                            PreferenceUtils.setPrefString(MyActivity.this, Constant.hs_avatar, "" + user.getHeadimg());
                            PreferenceUtils.setPrefString(MyActivity.this, Constant.hs_Id, PreferenceUtils.getPrefString(MyActivity.this, "uid", ""));
                            // Only true right after postAvatar, so the chat profile is refreshed
                            // only once per avatar change, not on every profile load.
                            if (isUpdateAvatar) {
                                isUpdateAvatar = false;
                                //更新昵称
                                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName("" + user.getNickname());
                                //更新Avatar
                                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar("" + user.getHeadimg());
                                DemoHelper.getInstance().setCurrentUserName("" + PreferenceUtils.getPrefString(MyActivity.this, "uid", ""));
                            }


                            // Only the string "1" turns on the label and its dialog; any other
                            // value, null included, blanks the label. A listener set on an earlier
                            // load is not removed in the else branch.
                            if ("1".equals(Constant.user.getConsume())) {
                                my_tequan_value.setText("我是红人");
                                my_tequan_value.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showRedMan();
                                    }
                                });
                            } else {
                                my_tequan_value.setText("");
                            }
                        } else if (Constant.error_tologin == response.getInt("code")) {
                            // Hands the login-error code to errorToLogion from the base activity.
                            errorToLogion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Both onFailure overloads are overridden because the library reports a failure
                // through either one, depending on whether the error body parses as JSON; each
                // must dismiss the dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
            //请求排行信息1
            HttpUtil.post(MyActivity.this, "http://app.shop.example//user/toplist", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Log.i("toplist", response.toString());
                        if (Constant.OK == (response.getInt("code"))) {
                            listone = JSON.parseArray(response.getJSONObject("toplist").getString("list"), RedtopBean.class);
                            String uid = response.getJSONObject("toplist").getJSONObject("me").getString("uid");
                            redtopAdapterOne.setUid(uid);
                            redtopAdapterOne.setList(listone);
                            redtopAdapterOne.notifyDataSetChanged();
                        } else if (Constant.error_tologin == response.getInt("code")) {
                            errorToLogion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //请求排行信息2
            HttpUtil.post(MyActivity.this, "http://app.shop.example//user/influencetoplist", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Log.i("influencetoplist", response.toString());
                        if (Constant.OK == (response.getInt("code"))) {
                            listtwo = JSON.parseArray(response.getJSONObject("toplist").getString("list"), RedtopBean.class);
                            String uid = response.getJSONObject("toplist").getJSONObject("me").getString("uid");
                            redtopAdapterTwo.setUid(uid);
                            redtopAdapterTwo.setList(listtwo);
                            redtopAdapterTwo.notifyDataSetChanged();
                        } else if (Constant.error_tologin == response.getInt("code")) {
                            errorToLogion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // getBytes("UTF-8") declares this exception, but every Java platform must support
            // UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        //请求红点情况
        initNoticeData();
    }

    /**
     * 获取“我的”红点情况
     */
    private void initNoticeData() {
        // Requests notice counts with cid 5; the reply's data array is read by position in
        // setRedShowOrHide.
        try {
            MyMap map = new MyMap();
            map.put("cid", 5);
            HttpUtil.post(MyActivity.this, "http://app.shop.example/notice/index", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Log.d("subpage", response.toString());
                        if (Constant.OK == (response.getInt("code"))) {
                            // Badges are set in order from index 0; if the array has fewer than 12
                            // entries, getJSONObject throws at the first missing index, the catch
                            // below prints it, and the badges before that index keep their new
                            // state while the rest keep their old one.
                            setRedShowOrHide(response);
                        } else if (Constant.error_tologin == response.getInt("code")) {
                            errorToLogion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据服务器返回的参数，通过位置的判断去显示或隐藏红点
     *
     * @param response
     * @throws JSONException
     */
    private void setRedShowOrHide(JSONObject response) throws JSONException {
        //0.我的竞拍
        isShow(response, 0, iv_myluck_red);
        //1.我的招牌
        isShow(response, 1, iv_myzhaopai_red);
        //2.我的兄弟
        isShow(response, 2, iv_mybrother_red);
        //3.我的装备
        isShow(response, 3, iv_myzhuangbei_red);
        //4.我的红包
        isShow(response, 4, iv_redbag_red);
        //5.我的充值
        isShow(response, 5, iv_charge_red);
        //6.我的金库
        isShow(response, 6, iv_jinku_red);
        //7.我的约定
        isShow(response, 7, iv_appoint_red);
        //8.我的收藏
        isShow(response, 8, iv_colect_red);
        //9.我的浏览
        isShow(response, 9, iv_brower_red);
        //10.我的地址
        isShow(response, 10, iv_address_red);
        //11.我的信息
        isShow(response, 11, iv_msg_red);

    }

    /**
     * 根据position位置判断是否显示红点
     *
     * @param response
     * @param position
     * @throws JSONException
     */
    private void isShow(JSONObject response, int position, ImageView iv) throws JSONException {
        // A count above zero shows the dot, for example nums 3; zero or a negative count sets
        // INVISIBLE, which hides the dot but keeps its layout space so neighbouring views do not
        // shift.
        if (response.getJSONArray("data").getJSONObject(position).getInt("nums") > 0) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opened only from the label's click listener, which initData registers when consume is "1".
     */
    private void showRedMan() {
        RedManDialog redManDialog = new RedManDialog(context);
        redManDialog.show();
    }

    /**
     * The listeners set here read fields filled by initView, so this must run after it.
     */
    private void initEvent() {
        //修改个人信息
        tv_update_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PersonalUpdateActivity.class));

            }
        });
        // The gray overlay covers the screen while the header pop-up is open; tapping it closes
        // the pop-up, and the pop-up's gray callback hides the overlay again.
        view_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Detects a downward drag on the header: only the DOWN and UP positions count, MOVE events
        // are ignored.
        rl_header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // y is relative to rl_header, so the distance below does not depend on
                        // where the header sits on screen.
                        beginY = event.getY();
                        Log.v("begin", beginY + "");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.v("end", event.getY() + "");
                        // Positive means a downward drag. Example: DOWN at 100 and UP at 140 gives
                        // 40, which exceeds 25 and opens the pop-up; UP at 120 gives 20 and does
                        // nothing; an upward drag gives a negative value and does nothing.
                        moveY = event.getY() - beginY;
                        // Reset so an UP that arrives without a preceding DOWN is measured from 0.
                        beginY = 0;
                        if (moveY > 25) {
                            showPop();
                        }
                        Log.v("move", moveY + "==");
                        break;
                    default:
                        break;
                }
                // Returning true keeps the event sequence coming to this listener; without it the
                // later ACTION_UP would not be delivered and the drag could not be measured.
                return true;
            }
        });
        // On Android 6.0 and above the camera and storage permissions are requested one at a time,
        // storage first; each grant comes back through onRequestPermissionsResult, which taps the
        // avatar again to ask for the next one or open the chooser.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install, so the chooser opens straight
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    } else if (ContextCompat.checkSelfPermission(MyActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MyActivity.this, new String[]{Manifest.permission.CAMERA}, 124);
                    } else {
                        showPhotoPop();
                    }
                } else {
                    showPhotoPop();
                }
            }
        });
        //头像旁的等级点击
        iv_uplevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTop();
            }
        });
        findViewById(R.id.rl_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, TokenActivity.class));
            }
        });
        findViewById(R.id.rl_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BalanceActivity.class));
            }
        });
        //我的装备列表点击
        findViewById(R.id.iv_level_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ZhuangBeiActivity.class));
            }
        });
    }

    /**
     * Codes 123 and 124 are the storage and camera requests sent by the avatar's click listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
            case 124:
                // When external storage is not mounted, the grant result is dropped: no retry and
                // no toast.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Only the first result is checked because each request asks for a single
                    // permission.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // The avatar's tap asks for the permission still missing, or shows the popup.
                        iv_avatar.performClick();
                    } else {
                        ToastUtil.showToast("权限错误，无法正常工作");
                    }
                }
                break;
            default:
                // Other request codes go to the framework's own handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 显示照片选择本地 拍照的pop
     */
    private void showPhotoPop() {
        // A fresh pop-up anchored on the header is created on each call.
        PhotoPop pop = new PhotoPop(context, rl_header);

        /**
         * 保存文件名
         */
        String name = System.currentTimeMillis() + ".png";
        // The target file is chosen here, before the user picks a source, and kept in
        // picFileAvatar; the camera writes into it and the crop result is written into it for both
        // sources, so this method must run before any result arrives in onActivityResult.
        picFileAvatar = new File(FolderUtil.createFile(), name);
        Log.d("create", "create" + (picFileAvatar.exists() ? "true" : "false"));
        // Position 0 is the camera, 1 the gallery, 2 saving the current avatar; any other position
        // does nothing.
        pop.setCallBack(new PhotoPop.PhotoCallBack() {
            @Override
            public void clickType(int position) {
                switch (position) {
                    case 0:
                        //拍照修改头像
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        Uri u = Uri.fromFile(picFileAvatar);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        // Request code 1 marks a camera result in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        //调用系统图库修改头像
                        Intent intent_ga = new Intent(Intent.ACTION_PICK);
                        intent_ga.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_ga.setType("image/*");
                        // Request code 0 marks a gallery result; onActivityResult reads the chosen
                        // image's Uri from the returned intent.
                        startActivityForResult(intent_ga, 0);
                        break;
                    case 2:
                        // Writes a copy of what the avatar view currently shows to shared storage,
                        // not of any uploaded file.
                        saveImage();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // The drawing cache holds the view's current rendering, so the saved picture matches what
        // is on screen, scaling and cropping included.
        iv_avatar.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(iv_avatar.getDrawingCache());
        iv_avatar.setDrawingCacheEnabled(false);
        // Saves into a fixed folder under external storage, created on first use; the millisecond
        // name keeps repeated saves from overwriting each other.
        File appDir = new File(Environment.getExternalStorageDirectory(), "huashengji/images/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100 keeps as much detail as the format allows.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shown after the try block whether or not the write above threw.
        Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
        //保存图片后发送广播通知更新数据库
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent1.setData(uri);
        // The scan request makes the new file show up in gallery apps without waiting for a full
        // media rescan.
        sendBroadcast(intent1);
    }

    /**
     * 下拉头部时显示的Pop
     */
    private void showPop() {
        // The first call only builds the window and registers the gray-background callback; later
        // calls reuse it through show(). The overlay is made visible on every call.
        if (pop == null) {
            pop = new NinePatchPopWindow(context, rl_header);
            pop.setGrayCallBack(new NinePatchPopWindow.ShowGrayCallBack() {
                @Override
                public void showGrayBg() {
                    view_gray.setVisibility(View.GONE);
                }
            });
        } else {
            // Reusing one window keeps its callback wiring from the first call.
            pop.show();
        }
        // Set after the pop-up branch so the overlay appears for both the first and later calls.
        view_gray.setVisibility(View.VISIBLE);
    }

    /**
     * Every view field used elsewhere is looked up here, so a view id missing from the layout
     * yields a null field and fails at its first use.
     */
    private void initView() {
        tv_update_msg = (TextView) findViewById(R.id.tv_update_msg);
        level = (TextView) findViewById(R.id.level);
        my_huashenghao_value = (TextView) findViewById(R.id.my_huashenghao_value);
        my_zhekou_value = (TextView) findViewById(R.id.my_zhekou_value);
        my_token_value = (TextView) findViewById(R.id.my_token_value);
        my_money_value = (TextView) findViewById(R.id.my_money_value);
        listviewone = (ListView) findViewById(R.id.listviewone);
        listviewtwo = (ListView) findViewById(R.id.listviewtwo);
        top_ll = (LinearLayout) findViewById(R.id.top_ll);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        view_gray = findViewById(R.id.view_gray);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_uplevel = (ImageView) findViewById(R.id.iv_uplevel);
        tv_brotger_num = (TextView) findViewById(R.id.tv_brotger_num);
        my_tequan_value = (TextView) findViewById(R.id.my_tequan_value);
        tv_goldnum = (TextView) findViewById(R.id.tv_goldnum);
        iv_myluck_red = (ImageView) findViewById(R.id.iv_myluck_red);
        iv_myzhaopai_red = (ImageView) findViewById(R.id.iv_myzhaopai_red);
        iv_myluck_red = (ImageView) findViewById(R.id.iv_myluck_red);
        iv_mybrother_red = (ImageView) findViewById(R.id.iv_mybrother_red);
        iv_myzhuangbei_red = (ImageView) findViewById(R.id.iv_myzhuangbei_red);
        iv_redbag_red = (ImageView) findViewById(R.id.iv_redbag_red);
        iv_charge_red = (ImageView) findViewById(R.id.iv_charge_red);
        iv_jinku_red = (ImageView) findViewById(R.id.iv_jinku_red);
        iv_appoint_red = (ImageView) findViewById(R.id.iv_appoint_red);
        iv_colect_red = (ImageView) findViewById(R.id.iv_colect_red);
        iv_brower_red = (ImageView) findViewById(R.id.iv_brower_red);
        iv_address_red = (ImageView) findViewById(R.id.iv_address_red);
        iv_msg_red = (ImageView) findViewById(R.id.iv_msg_red);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Called at the end so tv_version is already assigned.
        setVersion();
    }

    /**
     * 设置版本号
     */
    private void setVersion() {
        // Reads versionName of this app's own package; any exception is swallowed and the label
        // keeps its layout text.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            tv_version.setText("花笙记  " + versionName);
        } catch (Exception e) {
        }
    }

    /**点击阴果章*/
    public void onClickTaiJi(View view) {
        // None of these public (View) handlers is called from this class's code; that signature is
        // the form Android's android:onClick layout attribute requires.
        startActivity(new Intent(this, YinGuoDetailsActivity.class));
    }

    /**点击待付款*/
    public void onClickWait(View view) {
        // The status extra picks the order list to show: this handler sends 1, the next two send 2
        // and 3, the unpaid-remainder handler sends 5 and onClickOrder sends 4.
        startActivity(new Intent(this, OrderActivity.class).putExtra("status", 1));
    }

    /**点击待发货*/
    public void onClickWay(View view) {
        startActivity(new Intent(this, OrderActivity.class).putExtra("status", 2));
    }

    /**点击待收货*/
    public void onClickGet(View view) {
        startActivity(new Intent(this, OrderActivity.class).putExtra("status", 3));
    }

    /**点击待续付*/
    public void onClickWeifu(View view) {
        startActivity(new Intent(this, OrderActivity.class).putExtra("status", 5));
    }

    @Override
    public void onClickBack(View view) {
        finish();
    }

    /**
     * 点击招牌
     * @param view
     */
    public void onClickZhaoPai(View view) {
        startActivity(new Intent(this, SignBoardActivity.class));
    }

    /**
     * 点击我的竞拍
     * @param view
     */
    public void onClickLuck(View view) {
        startActivity(new Intent(this, MyLuckActivity.class).putExtra("isluck", true));
    }

    public void onClickXiongDi(View view) {
        startActivity(new Intent(this, MyBrothersActivity.class));
    }

    /**联系客服*/
    public void onClickGmMsg(View view) {
        startActivity(new Intent(this, KefFeedbackActivity.class));
    }

    /**展开或收起排行*/
    public void onClickTop(View view) {
        clickTop();
    }

    /**
     * Both the arrow next to the avatar and onClickTop go through here, so they share isOpen and
     * always leave the flag and the panel's visibility in step.
     */
    private void clickTop() {
        if (isOpen) {
            isOpen = false;
            top_ll.setVisibility(View.GONE);
        } else {
            isOpen = true;
            top_ll.setVisibility(View.VISIBLE);
        }
    }

    /**金库*/
    public void onClickJinKu(View view) {
        startActivity(new Intent(this, JinKuActivity.class));
    }

    /**点击装备*/
    public void onClickZhuangBei(View view) {
        startActivity(new Intent(this, ZhuangBeiActivity.class));
    }

    /**
     * The handlers from here on each open one screen and pass no extras, except onClickOrder.
     */
    public void onClickZhongChou(View view) {
        startActivity(new Intent(this, CrowdFundingShowActivity.class));
    }

    public void onClickHongBao(View view) {
        startActivity(new Intent(this, RedPackActivity.class));
    }

    public void onClickChongZhi(View view) {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    public void onClickYuYue(View view) {
        startActivity(new Intent(this, AppointmentAgreementActivity.class));
    }

    public void onClickShouCang(View view) {
        startActivity(new Intent(this, CollectionActivity.class));
    }

    public void onClickLiuLan(View view) {
        startActivity(new Intent(this, BrowsingActivity.class));
    }

    public void onClickAddress(View view) {
        startActivity(new Intent(this, AddressActivity.class));
    }

    public void onClickOrder(View view) {
        // Status 4 is the value this screen uses for the full order list entry.
        startActivity(new Intent(this, OrderActivity.class).putExtra("status", 4));
    }

    /**
     * 切换账号
     */
    public void onClickExchangeAccount(View view) {
        // Opens the login screen on top without finishing this one.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 系统自带裁剪头像
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // This intent action is not a public platform API, so the result depends on which crop app
        // on the device handles it.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        intent.putExtra("aspectX", 148);
        // A 148:110 frame; with outputX 148 and outputY 110 below, the crop app scales the
        // selection to exactly 148 by 110 pixels, keeping the same ratio.
        intent.putExtra("aspectY", 110);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 148);
        intent.putExtra("outputY", 110);
        intent.putExtra("outputFormat", "png");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // return-data makes the crop app put the bitmap in the result's extras under "data", which
        // is where request code 2 reads it; this only works for small outputs like 148 by 110.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码可根据业务需求设定
        startActivityForResult(intent, 2);
    }


    /**
     * 标记是否是第一次进入加载
     */
    private boolean isFirstI = true;

    /**
     * resultCode is not checked, so each branch tests for the file or the returned data itself
     * instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo was written to picFileAvatar through EXTRA_OUTPUT, so its
        // existence stands in for success.
        if (requestCode == 1) {
            // 拍照返回，判断照片文件是否存在
            if (picFileAvatar != null && picFileAvatar.exists()) {
                Log.d("big_s", picFileAvatar.getAbsolutePath() + "===");
                // The photo goes through cropImage before upload, so the uploaded avatar always
                // has the 148 by 110 crop size.
                Uri imageUri = Uri.fromFile(picFileAvatar);
                cropImage(imageUri);
            } else {
                Log.d("big_s", "picFileAcatarisNull");
            }

        } else if (requestCode == 0) {
            // 从相册返回的数据
            if (data != null) {
                // Gallery result: the picked image's content Uri is passed to the crop app
                // directly without being copied first.
                Log.d("big_s", data.toString());
                //得到图片的全路径
                Uri uri = data.getData();
                cropImage(uri);
            } else {
                Log.d("big_s", "nullImage");
            }

        } else if (requestCode == 2) {
            // 从剪切图片返回的数据
            if (data != null) {
                // Crop result: the bitmap arrives inline in the extras because cropImage asked for
                // return-data.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = bundle.getParcelable("data");
                    if (photo != null) {
                        try {
                            // Overwrites picFileAvatar with the cropped image, even when the
                            // source was the gallery. The stream is not closed here; a null
                            // picFileAvatar throws and lands in the catch below, so nothing is
                            // shown or uploaded.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFileAvatar));
                            Log.d("pic", picFileAvatar.getAbsolutePath() + "");
                            // The view and the upload are updated only if the write produced a
                            // file; UpLoad reads that file from disk on another thread.
                            if (picFileAvatar != null && picFileAvatar.exists()) {
                                iv_avatar.setImageBitmap(photo);
                                UpLoad(picFileAvatar);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            } else {
                Log.d("big_s", "cropDataNull");

            }
        }
    }

    /**
     * 上传头像到阿里oss网
     *
     * @param picFileAvatar
     */
    private void UpLoad(final File picFileAvatar) {
        // The dialog shown here is dismissed either by the handler's failure branch or, after
        // success, by postAvatar's reply.
        dialog.show();
        //创建一个子线程转到子线程里面去进行
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The object name comes from a new timestamp, independent of the local file name.
                String filename = System.currentTimeMillis() + ".png";
                // The full object key puts the file in the bucket's avatar folder; only the part
                // from "/aly" on is kept in ossAcatar for the server.
                String key = "app/image/avatar/aly" + filename;
                //从指定的存储空间（bucketName）上传一个指定名字(bucketKey)的文件，并制定其ContentType，设置这个文件所在指定路径，多个文件夹间用 / 分隔
                PutObjectRequest put = null;
                try {
                    // putObject is a synchronous blocking call, which is why the whole upload runs
                    // on this background thread rather than the UI thread.
                    put = new PutObjectRequest("husenji", key, picFileAvatar.getAbsolutePath());
                    // 发起同步阻塞调用上传，上传结果会在返回值中
                    MyApplication.applicaiton.getOss().putObject(put);
                    // Written before the success message is sent, so postAvatar reads the new path
                    // when the handler runs it.
                    ossAcatar = "/aly" + filename;
                    Log.d("big_s", "success   http://oss-cn-beijing.aliyuncs.com/husenji/" + key);
                    // The handler moves the next step onto the main thread, where postAvatar's
                    // network call and dialog handling belong.
                    handler.sendEmptyMessage(1);
                } catch (ClientException e) {
                    e.printStackTrace();
                    // A client error (for example no network) and a service error both end in
                    // message 0, which dismisses the dialog and toasts a failure.
                    handler.sendEmptyMessage(0);
                } catch (ServiceException serviceException) {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * 上传头像地址
     */
    private void postAvatar() {
        // Tells the server which OSS path is the new avatar; it runs on the main thread via the
        // handler's success message.
        try {
            // Set before sending so the initData reload triggered by success can push the new
            // avatar to the chat profile.
            isUpdateAvatar = true;
            MyMap map = new MyMap();
            // ossAcatar is the path suffix UpLoad stored, not a full URL.
            map.put("url", ossAcatar);
            Log.i("postAvatar", JSON.toJSONString(map));
            HttpUtil.post(MyActivity.this, "http://app.shop.example//user/headpic", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // Dismissed before the code check, so a reply with a non-OK code closes the
                    // dialog without any message.
                    dialog.dismiss();
                    try {
                        if (Constant.OK == (response.getInt("code"))) {
                            ToastUtil.showToast("头像上传成功");
                            // Reloads the user, whose answer passes the new avatar on to the chat profile.
                            initData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        // Only the badge counts are reloaded here; profile and rankings are refreshed only through
        // initData.
        super.onResume();
        //第一次进入不用请求，由initData请求，避免重复请求
        if (!isFirstI) {
            //刷新红点
            initNoticeData();
        }
    }
}
