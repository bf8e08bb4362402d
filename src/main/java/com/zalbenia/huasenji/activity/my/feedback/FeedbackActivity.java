/*
 * Collects feedback text, name, phone and up to three cropped pictures, then posts them as JSON.
 * Each picture slot opens a camera/gallery pop. The chosen image goes through a crop step and is
 * saved into picFile, and its path is stored in the slot named by iv_number. On confirm with no
 * pictures, postData runs at once. Otherwise UpLoad puts each picture into an object-storage
 * bucket on a worker thread, records the resulting URLs, and signals the handler, which runs
 * postData on the main thread. postData joins those URLs with getImages and sends everything to
 * the feedback endpoint.
 */
package com.zalbenia.huasenji.activity.my.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.FolderUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.PhotoNoSavePop;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private EditText et_info;
    private EditText et_name;
    private EditText et_phone;
    private ImageView pic_one;
    private ImageView pic_two;
    private ImageView pic_three;
    private ImageView iv_confirm;
    private ImageView iv_cancel;
    private RelativeLayout rl_header;
    /**
     * Recreated on every showPhotoPop call and shared by the camera, crop and save steps. Only the
     * file from the most recent pop is used.
     */
    private File picFile;

    /**
     * Remote URLs of the uploaded pictures. Each stays null until UpLoad succeeds for its slot,
     * and getImages reads them.
     */
    private String ossFile1;
    private String ossFile2;
    private String ossFile3;
    /**
     * Local paths of the cropped pictures per slot. Non-null means the slot holds a picture that
     * needs uploading.
     */
    private String filePath1;
    private String filePath2;
    private String filePath3;
    /**
     * Slot (1–3) that the next picture fills. It is set by the slot's click before the pop opens
     * and read when the crop result arrives.
     */
    private int iv_number = 1;

    /**
     * Built during activity construction, so it posts to that thread's looper. The upload thread's
     * message therefore runs postData on the UI thread; the message contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        pic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 1;
                showPhotoPop();
            }
        });
        pic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 2;
                showPhotoPop();
            }
        });
        pic_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number = 3;
                showPhotoPop();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_info.getText().toString())) {
                    ToastUtil.showToast("请输入反馈内容");
                } else if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast("请输入您的姓名");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.showToast("请输入您的电话");
                } else {
                    dialog.show();
                    // With no pictures there is nothing to upload. Otherwise the path is UpLoad,
                    // then the handler, then postData.
                    if (filePath1 == null && filePath2 == null && filePath3 == null) {
                        postData();
                    } else {
                        UpLoad();
                    }
                }

            }
        });
    }

    private void initView() {
        et_info = (EditText) findViewById(R.id.et_info);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        pic_one = (ImageView) findViewById(R.id.iv_one);
        pic_two = (ImageView) findViewById(R.id.iv_two);
        pic_three = (ImageView) findViewById(R.id.iv_three);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {

    }

    private void showPhotoPop() {
        final PhotoNoSavePop popPhoto = new PhotoNoSavePop(context, rl_header);
        // The file name is the current millisecond timestamp plus ".png", so each pop gets a new
        // file in the folder from FolderUtil.
        String name = System.currentTimeMillis() + ".png";
        picFile = new File( FolderUtil.createFile(), name);
        popPhoto.setCallBack(new PhotoNoSavePop.PhotoCallBack() {
            @Override
            public void clickType(int type) {
                switch (type) {
                    // The camera writes the full image straight into picFile through EXTRA_OUTPUT
                    // under request 4. The gallery returns a content URI under request 3.
                    case 0://拍照
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri u = Uri.fromFile(picFile);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, 4);
                        break;
                    case 1://相册
                        Intent intent_ga = new Intent(Intent.ACTION_PICK);
                        intent_ga.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_ga.setType("image/*");
                        startActivityForResult(intent_ga, 3);
                        break;
                }

            }
        });
    }

    /**
     * Asks a crop activity for a square (aspect 1:1) scaled to 180 by 180 pixels. The bitmap is
     * returned inline in the result extras ("return-data") under request 5.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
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
        // 拍照
        if (requestCode == 4) {
            if (picFile != null && picFile.exists()) {
                cropImage(Uri.fromFile(picFile));
            }
            // 相册
        } else if (requestCode == 3) {
            // 相册返回URL
            if (data != null) {
                cropImage(data.getData());
            }
            // 截取完照片返回data
        } else if (requestCode == 5) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped bitmap arrives in the "data" extra because cropImage asked for
                    // return-data.
                    Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        try {
                            // Writes the crop as JPEG at quality 100 into the ".png"-named
                            // picFile, overwriting the camera image. The slot's path then points
                            // to this cropped file.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                            if (picFile != null && picFile.exists()) {
                                // Choosing again for the same slot replaces that slot's path and
                                // preview, so each slot holds at most one picture.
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
     * Uploads the slots one after another to bucket "husenji" under the key "image/<millis>.png",
     * and builds each URL from a fixed host prefix plus the key. If any upload throws, later slots
     * are skipped, the handler is not signalled, and postData does not run; only the dialog is
     * dismissed.
     */
    private void UpLoad() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (filePath1 != null) {
                        String file_name = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", file_name, filePath1);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile1 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name;
                        Log.d("big_s", "success 1  http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name);
                    }
                    if (filePath2 != null) {
                        String file_name = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", file_name, filePath2);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile2 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name;
                        Log.d("big_s", "success 2  http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name);
                    }
                    if (filePath3 != null) {
                        String file_name = "image/" + System.currentTimeMillis() + ".png";
                        PutObjectRequest put = new PutObjectRequest("husenji", file_name, filePath3);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile3 = "http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name;
                        Log.d("big_s", "success3   http://oss-cn-beijing.aliyuncs.com/husenji/" + file_name);
                    }
                    // Reached only when every present picture was uploaded. The what-value 1 is
                    // not read by the handler.
                    handler.sendEmptyMessage(1);
                } catch (ClientException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                } catch (ServiceException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Joins the non-null URLs with commas and cuts the trailing comma. For example, two URLs a and
     * b give "a,b," and then "a,b". The length check leaves an empty result as "".
     */
    private String getImages() {
        String images = "";
        if (ossFile1 != null) {
            images += ossFile1 + ",";
        }
        Log.i("images",images+"1");
        if (ossFile2 != null) {
            images += ossFile2 + ",";
        }Log.i("images",images+"2");
        if (ossFile3 != null) {
            images += ossFile3 + ",";
        }Log.i("images",images+"3");
        if (images.length()>2) {
            images = images.substring(0, images.length() - 1);
        }
        Log.i("images",images+";;;;;;");
        return images;
    }

    private void postData() {
        MyMap myMap = new MyMap();
        myMap.put("name", et_name.getText().toString());
        myMap.put("phone", et_phone.getText().toString());
        myMap.put("content", et_info.getText().toString());
        // "imgs" is added only when a local picture exists. Its value comes from the uploaded
        // URLs, not the local paths.
        if (filePath1 != null || filePath2 != null || filePath3 != null) {
            myMap.put("imgs", getImages());
        }
        try {
            HttpUtil.post(this, "https://app.shop.example/feedback/index"
                    , new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                Log.i("xx", response.toString() + "");
                                try {

                                    // Success here is the string code "1", compared by its text,
                                    // and it closes the screen after a thanks toast. Otherwise the
                                    // server's "errmsg" is shown.
                                    if ("1".equals(response.getString("code"))) {
                                        ToastUtil.showToast("已收到您的反馈，我们的工作人员将会尽快处理");
                                        finish();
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
                            // Both failure overloads dismiss the dialog, covering JSON and
                            // plain-text error bodies, so the screen is usable again.
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dialog.dismiss();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
