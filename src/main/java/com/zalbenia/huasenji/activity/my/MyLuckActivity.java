/*
 * Loads a list of activity types, the user's head image and a score from the server, then lets the
 * user pick one activity, attach up to three cropped photos and submit them, or pay an entered
 * amount. onCreate finds the views, starts the list request and wires the listeners. A photo slot
 * click records the slot in iv_number, then goes through callPerMis and showPhotoPop to the camera
 * (request 4) or gallery (request 3), then cropImage (request 5); onActivityResult stores the
 * cropped file path and preview for that slot. On confirm, filled slots are uploaded to object
 * storage on a worker thread, and the handler then calls postData on the main thread, which joins
 * the uploaded URLs through getImages. The pay button sends the amount and opens GotoPayActivity
 * with the returned order data.
 */
package com.zalbenia.huasenji.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.adapter.HuodongAdapter;
import com.zalbenia.huasenji.bean.HuodongBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.FolderUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.CircleBar;
import com.zalbenia.huasenji.view.HorizontialListView;
import com.zalbenia.huasenji.view.PhotoNoSavePop;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的圣运
 */

public class MyLuckActivity extends BaseActivity {

    /**
     * Shows the activity types from the spiritedlist response; an item click marks that item and
     * records its index in selectPosition.
     */
    HorizontialListView hlistview;
    private RelativeLayout rl_header;
    private ImageView pic_one;
    private ImageView pic_two;
    private ImageView pic_three;
    private ImageView iv_confirm;
    private ImageView iv_head; // 头像
    private TextView tv_luck_nums; // 圣运值
    HuodongAdapter adapter;
    /**
     * Parsed from the list response and stays null until that request succeeds; the adapter and
     * the click listener share this same list instance.
     */
    private List<HuodongBean> list;

    /**
     * Target file for the current photo pick, recreated with a new timestamp name on each
     * showPhotoPop; the camera writes here, and the crop result is later written back into it.
     */
    private File picFile;
    /**
     * filePath1 to filePath3 are non-null only for slots that received a cropped photo; the
     * confirm button uses them to choose between uploading and posting directly.
     */
    private String filePath1;// 本地图片路径
    private String filePath2;
    private String filePath3;
    /**
     * Set by the slot click before the permission and picker flow starts; onActivityResult reads
     * it when the crop returns to decide which slot gets the picture, and any other value stores
     * nothing.
     */
    private int iv_number = 1;            // 选中的是第几张图片 1~3
    /**
     * ossFile1 to ossFile3 hold the storage URLs built by UpLoad after each successful put, and
     * getImages reads them when building the submission.
     */
    private String ossFile1;// 第一张图片
    private String ossFile2;
    private String ossFile3;
    private EditText et_money; // 圣运金
    /**
     * postData refuses to submit while this is still -1.
     */
    private int selectPosition = -1; // 选中的位置，默认为-1，表示未选中
    private CircleBar circlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initData's callback and initEvent's listeners write to them,
        // hence initView runs first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_new);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        hlistview = (HorizontialListView) findViewById(R.id.hlistview);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        pic_one = (ImageView) findViewById(R.id.iv_one);
        pic_two = (ImageView) findViewById(R.id.iv_two);
        pic_three = (ImageView) findViewById(R.id.iv_three);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_luck_nums = (TextView) findViewById(R.id.tv_luck_nums);
        circlebar = (CircleBar) findViewById(R.id.circlebar);
    }

    private void initData() {
        try {
            // The dialog comes from BaseActivity; each callback below dismisses it so it does not
            // stay on screen.
            dialog.show();
            // The body is the JSON form of a freshly created MyMap with no entries added here,
            // sent as UTF-8 bytes.
            HttpUtil.post(this, "http://app.example/user/spiritedlist", new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes
                    ("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.d("so", response.toString());
                        // Success only when the code reads as the string "1"; any other code shows
                        // the server's errmsg as a toast.
                        if ("1".equals(response.getString("code"))) {
                            list = JSON.parseArray(response.getString("spiritedactivity"), HuodongBean.class);
                            adapter = new HuodongAdapter(context, list);
                            hlistview.setAdapter(adapter);
                            ImageLoader.getInstance().displayImage(response.getString("headimg"), iv_head);

                            // An empty value, or the literal text "null" that getString yields for
                            // a JSON null, shows a score of 0 and an empty bar.
                            if (TextUtils.isEmpty(response.getString("counthonesty")) || "null".equals(response.getString("counthonesty"))) {
                                tv_luck_nums.setText("人品值：0");
                                circlebar.update(0, 1000);
                            } else {
                                tv_luck_nums.setText("人品值：" + response.getString("counthonesty"));
                                // The label and the bar read different fields: the label shows
                                // counthonesty while the bar is driven by rpvalue.
                                circlebar.update(response.getInt("rpvalue"), 1000);
                            }

                        } else {
                            ToastUtil.showToast(response.getString("errmsg"));
                        }

                    } catch (JSONException e) {
                        // A missing key aborts the rest of this block after the dialog is already
                        // dismissed, leaving whatever views were not yet filled unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Both failure overloads dismiss the dialog, covering JSON and plain-text
                    // error bodies.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initEvent() {

        hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//更改选中的活动类型
                // Marks exactly the clicked item with 1 and clears all others to 0; for example,
                // clicking position 2 in a list of four gives selections 0,0,1,0.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(position).setSelect(1);
                    } else {
                        list.get(i).setSelect(0);
                    }
                    Log.d("list", list.get(i).getSelect() + "===" + list.get(position).getAname());
                }
                // postData later reads the sid of the item at this index.
                selectPosition = position;
                // The adapter receives the same list back and redraws so the new selection marks
                // appear.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });
        pic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot number must be recorded now because the picture only arrives later
                // through onActivityResult.
                iv_number = 1;
                callPerMis();
            }
        });
        pic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 2;
                callPerMis();
            }
        });
        pic_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 3;
                callPerMis();
            }
        });
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 提交按钮点击
                // With no local photo in any slot the upload is skipped and postData is called
                // directly, which then shows its need-one-photo toast.
                if (filePath1 == null && filePath2 == null && filePath3 == null)
                    postData();
                else
                    UpLoad();
            }
        });
        findViewById(R.id.iv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPay();
            }
        });
    }

    /**
     * Validates the entered amount, posts it with payway honesty, and on success opens the payment
     * screen with the money, business type and order id from payinfo.
     */
    private void gotoPay() {
        try {
            MyMap map = new MyMap();
            map.put("payway", "honesty");
            // Empty text toasts here; text that cannot be parsed raises NumberFormatException,
            // caught at the end with the same message; zero or a negative amount reaches the else
            // branch below.
            if (TextUtils.isEmpty(et_money.getText().toString())) {
                ToastUtil.showToast("请输入支付金额");
            } else {
                if (Double.parseDouble(et_money.getText().toString()) > 0) {
                    // The raw text is sent rather than the parsed double, so an entry of "10.50"
                    // goes to the server as "10.50".
                    map.put("money", et_money.getText().toString());
                    Log.d("eea", JSON.toJSONString(map));
                    dialog.show();
                    HttpUtil.post(this, "http://app.example/user/paymoney", new ByteArrayEntity(JSON.toJSONString(map).getBytes
                            ("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                // Here the code is compared as an int against Constant.OK, unlike
                                // the string "1" checks in the other requests.
                                if (Constant.OK == response.getInt("code")) {
                                    double money = response.getJSONObject("payinfo").getDouble("money");
                                    String orderid = response.getJSONObject("payinfo").getString("orderid");
                                    int businesstype = response.getJSONObject("payinfo").getInt("businesstype");
                                    // This screen is closed before the payment screen starts, so
                                    // going back from payment does not return here.
                                    finish();
                                    startActivity(new Intent(context, GotoPayActivity.class).putExtra("money", money).putExtra("businesstype", businesstype)
                                            .putExtra("order", orderid));
                                } else {
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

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
                } else {
                    ToastUtil.showToast("支付金额不能等于0");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            ToastUtil.showToast("请输入支付金额");
        }
    }

    private void callPerMis() {
        // On API 23 and above, the first missing permission is requested and the method returns;
        // onRequestPermissionsResult calls back in on a grant, so write storage (123), read
        // storage (124) and camera (125) are asked one at a time before the picker opens.
        if (Build.VERSION.SDK_INT >= 23) {// 申请权限
            //判断是否有了存储和相机权限，没有则申请权限
            if (ContextCompat.checkSelfPermission(MyLuckActivity.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MyLuckActivity.this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 123);
                return;
            }
            if (ContextCompat.checkSelfPermission(MyLuckActivity.this, Manifest.permission
                    .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MyLuckActivity.this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, 124);
                return;
            }
            if (ContextCompat.checkSelfPermission(MyLuckActivity.this, Manifest.permission
                    .CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MyLuckActivity.this, new String[]{Manifest.permission
                        .CAMERA}, 125);
                return;
            }
        }
        // Reached at once below API 23, or once all three permissions are held.
        showPhotoPop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
            case 124:
            case 125:
                // The result is acted on only while external storage is mounted; otherwise nothing
                // happens, neither a retry nor a toast.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Re-entering callPerMis checks the next permission; for example, after
                        // write storage is granted, the next call asks for read storage with code
                        // 124.
                        callPerMis();
                    } else {
                        ToastUtil.showToast("权限错误，无法正常工作");
                    }
                }
                break;
            default:
                // Request codes other than the three used above go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showPhotoPop() {
        // The popup is anchored at the header layout.
        PhotoNoSavePop pop = new PhotoNoSavePop(context, rl_header);
        // The file is named by the current milliseconds plus ".png" and is placed in the
        // FolderUtil.createFile() directory before the user chooses, so the camera branch has a
        // target.
        String name = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile(), name);
        pop.setCallBack(new PhotoNoSavePop.PhotoCallBack() {
            @Override
            public void clickType(int position) {
                switch (position) {
                    case 0:// 拍照
                        // The camera writes the full image into picFile through EXTRA_OUTPUT, and
                        // its result returns under request code 4.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri picUri = Uri.fromFile(picFile);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                        startActivityForResult(intent, 4);
                        break;
                    case 1:// 相册
                        // The gallery result returns under request code 3, with the picked image
                        // URI in the result data.
                        Intent intent_ga = new Intent(Intent.ACTION_PICK);
                        intent_ga.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_ga.setType("image/*");
                        startActivityForResult(intent_ga, 3);
                        break;
                }
            }
        });
    }

    /**************************************图片操作******************************************************/

    public void cropImage(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 180 by 180 with return-data true, so the
        // cropped bitmap comes back in the result extras under "data" with request code 5, not as
        // a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("outputFormat", "png");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled camera leaves no file, so the existence check is
        // what decides whether cropping starts.
        if (requestCode == 4) {// 若requestCode为4 则是使用相机
            if (picFile != null && picFile.exists()) {
                cropImage(Uri.fromFile(picFile));
            }
        } else if (requestCode == 3) {// 若requestCode为3 则是从相册获取
            // A cancelled gallery pick returns null data, so nothing is cropped.
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == 5) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = bundle.getParcelable("data");
                    if (photo != null) {
                        try {
                            // The cropped bitmap is written as JPEG at quality 100 into picFile,
                            // overwriting the camera output when the camera path was used.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));// 把图片像素存储进文件
                            if (picFile != null && picFile.exists()) {
                                // The slot chosen before the pick receives the path and preview;
                                // picking again for a filled slot replaces both.
                                if (iv_number == 1) {
                                    filePath1 = picFile.getAbsolutePath();
                                    pic_one.setImageBitmap(photo);
                                } else if (iv_number == 2) {
                                    filePath2 = picFile.getAbsolutePath();
                                    pic_two.setImageBitmap(photo);
                                } else if (iv_number == 3) {
                                    filePath3 = picFile.getAbsolutePath();
                                    pic_three.setImageBitmap(photo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传选中的图片
     */
    private void UpLoad() {// OSS图片上传
        // Uploads run on a new thread because putObject blocks; slots go in order 1, 2, 3, each
        // under a key of "image/" plus the current milliseconds plus ".png".
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (filePath1 != null) {
                        String key = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", key, filePath1);
                        // putObject runs synchronously and throws on failure, which skips any
                        // later slots and reports failure through message 0.
                        MyApplication.applicaiton.getOss().putObject(put);
                        // The public URL is built from a fixed endpoint plus the key, not taken
                        // from the put result.
                        ossFile1 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + key;
                        Log.d("big_s", "success 1  " + ossFile1);
                    }
                    if (filePath2 != null) {
                        String key = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", key, filePath2);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile2 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + key;
                        Log.d("big_s", "success 2  " + ossFile2);
                    }
                    if (filePath3 != null) {
                        String key = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", key, filePath3);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile3 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + key;
                        Log.d("big_s", "success3   " + ossFile3);
                    }
                    // Message 1 is sent only after every filled slot has been uploaded.
                    handler.sendEmptyMessage(1);
                } catch (ClientException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                } catch (ServiceException e) {
                    // Either exception type sends message 0, which makes the handler show the
                    // upload failure toast instead of submitting.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread where postData can show toasts and start the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                postData();
            } else {
                ToastUtil.showToast("图片上传失败");
            }
        }
    };

    // 将三地址图片拼接起来，在返回一个字符串
    private String getImages() {
        // Joins the non-null URLs in slot order with commas and drops the final comma; for
        // example, ossFile1 "a" and ossFile3 "c" give "a,c,", then "a,c"; with no URLs the result
        // is an empty string.
        String s = "";

        if (ossFile1 != null)
            s += ossFile1 + ",";
        Log.i("images", s + "1");
        if (ossFile2 != null)
            s += ossFile2 + ",";
        Log.i("images", s + "2");
        if (ossFile3 != null)
            s += ossFile3 + ",";
        Log.i("images", s + "3");
        if (s.length() > 2)
            s = s.substring(0, s.length() - 1);
        Log.i("images", s + ";;;;;;");
        return s;
    }

    /**
     * 提交到服务器
     */
    private void postData() {
        // Checks that an activity is chosen and that at least one slot has a local photo, then
        // sends the chosen sid and the joined image URLs.
        MyMap map = new MyMap();
        if (selectPosition == -1)
            ToastUtil.showToast("请选择要选择的活动类型");
        else {
            map.put("sid", list.get(selectPosition).getSid());
            // This check uses the local file paths, not the uploaded URLs.
            if (filePath1 == null && filePath2 == null && filePath3 == null) {
                ToastUtil.showToast("请至少需要上传一张照片");
                return;
            }
            map.put("imgs", getImages());
            try {
                // The map is sent as UTF-8 JSON bytes, the same body format as the other requests.
                HttpUtil.post(MyLuckActivity.this, "http://app.example/user/savespirited", new ByteArrayEntity(JSON.toJSONString
                         (map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            dialog.dismiss();
                            Log.i("xx", "" + response.toString());
                            try {
                                // On code "1" the screen closes and a toast says the submission
                                // awaits review; any other code shows errmsg.
                                if ("1".equals(response.getString("code"))) {
                                    finish();
                                    ToastUtil.showToast("提交成功，请耐心等待审核");
                                } else {
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
