/*
 * Builds a return request for one order. On start it posts the order number to the exchange
 * endpoint and fills in the return address, the order's items and the courier choices, then shows
 * totals for whichever items are selected. Three mutually exclusive checkboxes set a problem code,
 * and only the third shows a row of three image slots, each filled by camera or gallery, then a
 * crop, then a local file. On confirm, when the third box is checked the saved images are first
 * uploaded to an OSS bucket on a worker thread and a Handler then runs postData on the main
 * thread; otherwise postData runs at once and sends selection, problem code, courier id and
 * waybill number to the recall endpoint.
 */
package com.zalbenia.huasenji.activity.my.order;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalbenia.huasenji.MyApplication;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.adapter.OrderChangeAdapter;
import com.zalbenia.huasenji.bean.KuaiDiBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.ProductOrderChangeBean;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.FolderUtil;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.KuaidiPop;
import com.zalbenia.huasenji.view.MyListView;
import com.zalbenia.huasenji.view.PhotoNoSavePop;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReturnActivity extends BaseActivity {



    private MyListView listview;
    /**
     * Order items; getData replaces this with the parsed server list and hands the same list to
     * the adapter, so the isSelect flags read by calculateAccount and getselectId are the ones the
     * adapter shows.
     */
    private List<ProductOrderChangeBean> list = null;
    private OrderChangeAdapter orderChangeAdapter;
    private TextView order_no;
    private TextView time;
    private CheckBox chiose_one;
    private ImageView pic_one, pic_two, pic_three;
    private TextView address;
    private TextView tv_kuaidi;
    private EditText et_danhao;
    private TextView tv_trans_account, tv_yue, tv_return, tv_canreturn;
    private CheckBox chiose_two;
    private CheckBox chiose_three;
    private LinearLayout ll_images;
    private RelativeLayout rl_header;
    /**
     * Problem code sent as "problem": 1, 2 or 3 by whichever checkbox was last checked; unchecking
     * a box leaves it unchanged.
     */
    private int problemId = 3;
    /**
     * Courier id sent as "delivery"; set to the first server entry in setPopKuaidi and to the
     * popup's choice afterwards, and left at 0 when the server sends no couriers.
     */
    private int kuaiDiId = 0;
    /**
     * Target file of the current photo pick; a new one is created in each showPhotoPop, written by
     * the camera and then overwritten with the cropped bitmap.
     */
    private File picFile;
    /**
     * Local paths of the three image slots; null until a crop result is saved into that slot, and
     * only non-null ones are uploaded by UpLoad.
     */
    private String filePath1, filePath2, filePath3;
    /**
     * Object file names of the form "/aly<millis>.png", set by UpLoad after each successful put
     * and joined by getImages.
     */
    private String ossFile1, ossFile2, ossFile3;
    /**
     * Slot (1 to 3) that the next crop result fills; each image click handler sets it just before
     * opening the picker.
     */
    private int iv_number = 1;
    private  int widthKuaidi;
    /**
     * Order number from the "orderid" extra; shown in the header and sent as "orderid" in both
     * requests.
     */
    String orderCode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_return);
        // Views must be bound before initData and initEvent use them.
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    /**
     * Keeps the problem checkboxes exclusive: checking one unchecks the other two, which fires
     * their listeners with false, and only chiose_three's listener acts on false, hiding the image
     * row again.
     */
    private void initEvent() {
        chiose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    problemId = 3;
                    ll_images.setVisibility(View.VISIBLE);
                    chiose_one.setChecked(false);
                    chiose_two.setChecked(false);
                } else {
                    ll_images.setVisibility(View.GONE);
                }

            }
        });
        chiose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ll_images.setVisibility(View.GONE);
                    chiose_one.setChecked(false);
                    chiose_three.setChecked(false);
                    problemId = 2;
                }
            }
        });
        chiose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ll_images.setVisibility(View.GONE);
                    chiose_two.setChecked(false);
                    chiose_three.setChecked(false);
                    problemId = 1;
                }
            }
        });


        // Each image view records its slot in iv_number before the picker opens, so
        // onActivityResult knows where the cropped result belongs.
        pic_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number=1;
                showPhotoPop();
            }
        });
        pic_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number=2;
                showPhotoPop();
            }
        });
        pic_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_number=3;
                showPhotoPop();
            }
        });

    }

    private void initView() {
        listview = (MyListView) findViewById(R.id.listview);
        order_no = (TextView) findViewById(R.id.order_no);
        time = (TextView) findViewById(R.id.time);
        chiose_one = (CheckBox) findViewById(R.id.chiose_one);
        chiose_two = (CheckBox) findViewById(R.id.chiose_two);
        chiose_three = (CheckBox) findViewById(R.id.chiose_three);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        address = (TextView) findViewById(R.id.address);
        tv_kuaidi = (TextView) findViewById(R.id.tv_kuaidi);
        et_danhao = (EditText) findViewById(R.id.et_danhao);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_trans_account = (TextView) findViewById(R.id.tv_trans_account);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_canreturn = (TextView) findViewById(R.id.tv_canreturn);
        pic_one = (ImageView) findViewById(R.id.pic_one);
        pic_two = (ImageView) findViewById(R.id.pic_two);
        pic_three = (ImageView) findViewById(R.id.pic_three);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);


    }

    /**
     * The adapter starts on an empty list that getData's response fills; its select callback
     * recalculates the totals whenever an item is toggled.
     */
    private void initData() {

        list = new ArrayList<>();
        orderChangeAdapter = new OrderChangeAdapter(this, list);
        listview.setAdapter(orderChangeAdapter);
        orderChangeAdapter.setExchange(false);
        orderChangeAdapter.setCallback(new OrderChangeAdapter.SelectCallback() {
            @Override
            public void gotoselect() {
                // Opens the item picker with the "oid" extra (0 if absent) under request code 1.
                startActivityForResult(new Intent(context, ThingsActivity.class).putExtra("oid", getIntent().getIntExtra("oid",0)), 1);
            }

            @Override
            public void select(int position) {
                calculateAccount();
            }
        });

        orderCode=getIntent().getStringExtra("orderid");
        time.setText(getIntent().getStringExtra("time"));
        tv_yue.setText("￥"+ Constant.user.getBalance());
        order_no.setText("订单号:"+orderCode);
        getData();
    }

    /**
     * Sums sales times nums over selected items into tv_return; the refundable amount is that
     * total less 20 when the total is positive, else 0. For example one selected item with sales
     * 35 and nums 2 gives 70.0 returned and 50.0 refundable.
     */
    private void calculateAccount() {
        double totalProduct=0;
        for(int i=0;i<list.size();i++){
            double oneProduct=list.get(i).getSales()*list.get(i).getNums();
            if(list.get(i).isSelect()) {
                totalProduct += oneProduct;
                Log.d("big_s", "" + list.get(i).isSelect());
            }
        }
        tv_return.setText("￥"+totalProduct);
        if(totalProduct>0){
            tv_canreturn.setText("￥"+(totalProduct-20));
        }else{
            tv_canreturn.setText("￥0");
        }

    }

    /**
     * Posts {"orderid": orderCode} as UTF-8 JSON to the exchange endpoint with the progress dialog
     * shown; each response path dismisses it.
     */
    private void getData() {
        try {
            MyMap map = new MyMap();
            dialog.show();
            map.put("orderid", orderCode);
            HttpUtil.post(context, "https://app.shop.example/user/exchange", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("iorderaccept", response.toString());
                        // Any other code leaves the list empty and the address blank.
                        if (Constant.OK == response.getInt("code")) {

                            // The address line joins the address, name and code fields of the
                            // "address" object with two spaces.
                            address.setText(response.getJSONObject("address").getString("address") + "  " + response.getJSONObject("address").getString("name") + "  " + response.getJSONObject("address").getString("code"));
                            // The parsed list replaces the field and goes to the adapter, so both
                            // work on the same items from here on.
                            list = JSON.parseArray(response.getString("orderinfo"), ProductOrderChangeBean.class);
                            if (list != null) {
                                orderChangeAdapter.setList(list);
                                orderChangeAdapter.notifyDataSetChanged();
                                calculateAccount();
                            }
                            List<KuaiDiBean> listKuaidi = JSON.parseArray(response.getString("express"), KuaiDiBean.class);
                            if (listKuaidi != null) {
                                setPopKuaidi(listKuaidi);
                            }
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
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Preselects the first courier when the list has entries, then makes tv_kuaidi open a
     * KuaidiPop listing all couriers; the chosen position updates both the label and kuaiDiId.
     */
    private void setPopKuaidi(final List<KuaiDiBean> listKuaidi) {
        if(listKuaidi.size()>0) {
            kuaiDiId=listKuaidi.get(0).getId();
            tv_kuaidi.setText(listKuaidi.get(0).getValue());
        }
        tv_kuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup width is 32% of the screen width, truncated: a 1080-pixel screen gives
                // 345.
                widthKuaidi=(int)(0.32*getScreenwidth());
                Log.i("cick", listKuaidi.size() + "size"+widthKuaidi);
                KuaidiPop kuaidiPop=new KuaidiPop(context,tv_kuaidi, listKuaidi,widthKuaidi);
                kuaidiPop.setCallBack(new KuaidiPop.CountryCallBack() {
                    @Override
                    public void setCountry(int posiiton) {
                        tv_kuaidi.setText(listKuaidi.get(posiiton).getValue());
                        kuaiDiId=listKuaidi.get(posiiton).getId();
                    }
                });
            }
        });


    }

    /**
     * Joins the uploaded file names with commas and drops the trailing comma; with only slots 1
     * and 3 uploaded as "/aly1.png" and "/aly3.png" the result is "/aly1.png,/aly3.png", and it is
     * empty when nothing was uploaded.
     */
    private String getImages() {
        String images = "";
        if(ossFile1!= null) images+=ossFile1+",";
        Log.i("images",images+"1");
        if(ossFile2!= null) images+=ossFile2+",";
        Log.i("images",images+"2");
        if(ossFile3 != null) images+=ossFile3+",";
        Log.i("images",images+"3");
        if(images.length()>2) images = images.substring(0,images.length()-1);
        Log.i("images",images+";;;;;;");
        return images;
    }

    /**
     * Joins ids of selected items with underscores, e.g. ids 7 and 9 give "7_9"; an empty result
     * means nothing is selected, which onClickConfirm and postData both test.
     */
    private String getselectId() {
        String selectId = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect())
                selectId += list.get(i).getId() + "_";
        }
        if (selectId.length() > 0)
            selectId = selectId.substring(0, selectId.length() - 1);
        return selectId;
    }


    /**
     * A new timestamp-named file in the folder from FolderUtil.createFile is made before the popup
     * opens, so the camera can write to it and the crop result can later overwrite it. Choice 0
     * starts the camera under request code 4, choice 1 the gallery picker under code 3.
     */
    private void showPhotoPop() {
        PhotoNoSavePop pop = new PhotoNoSavePop(context, rl_header);
        String fileName = System.currentTimeMillis() + ".png";
        picFile = new File(FolderUtil.createFile(), fileName);
        pop.setCallBack(new PhotoNoSavePop.PhotoCallBack() {
            @Override
            public void clickType(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri u = Uri.fromFile(picFile);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, 4);
                        break;
                    case 1:
                        // 调用图库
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
     * Asks a crop activity for a square 180×180 image returned as a bitmap under the "data" extra
     * with request code 5, which onActivityResult then saves.
     */
    public void cropImage(Uri uri) {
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

    /**
     * Chains the picker steps: code 4 crops picFile if the camera wrote it, code 3 crops the
     * picked URI, and code 5 saves the cropped bitmap and shows it in the slot chosen by
     * iv_number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (picFile != null && picFile.exists()) {
                cropImage(Uri.fromFile(picFile));
            }
        } else if (requestCode == 3) {
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == 5) {
            if (data != null) {
                final Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = bundle.getParcelable("data");
                    if (photo != null) {

                        try {

                            // The cropped bitmap is written at quality 100 into picFile, and that
                            // path becomes the slot's upload source.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                            if (picFile != null && picFile.exists()) {
                                if(iv_number==1){
                                    filePath1 = picFile.getAbsolutePath();
                                    pic_one.setImageBitmap(photo);
                                }else if(iv_number==2){
                                    filePath2 = picFile.getAbsolutePath();
                                    pic_two.setImageBitmap(photo);
                                }else if(iv_number==3){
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
     * Runs the uploads on a new thread because putObject blocks, handling slots in order 1, 2, 3
     * and skipping empty ones. Only after every put succeeds does the handler message move
     * postData back to the main thread; a client or service error stops the remaining uploads and
     * dismisses the dialog instead.
     */
    private void UpLoad() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (filePath1 != null) {

                        String fileName = "/aly" + System.currentTimeMillis() + ".png";

                        // The object key is "app/image/order" plus the file name, while only the
                        // file name is kept in ossFile1 and later sent as "img".
                        String objectKey = "app/image/order" + fileName;

                        PutObjectRequest put = new PutObjectRequest("shop-bucket", objectKey, filePath1);

                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile1 = fileName;
                        Log.d("big_s", "success 1  http://oss-cn-beijing.aliyuncs.com/shop-bucket/" + objectKey);
                    }
                    if (filePath2 != null) {

                        String fileName = "/aly" + System.currentTimeMillis() + ".png";

                        String objectKey = "app/image/order" + fileName;

                        PutObjectRequest put = new PutObjectRequest("shop-bucket", objectKey, filePath2);

                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile2=fileName;
                        Log.d("big_s", "success 2  http://oss-cn-beijing.aliyuncs.com/shop-bucket/" + objectKey);
                    }
                    if (filePath3 != null) {

                        String fileName = "/aly" + System.currentTimeMillis() + ".png";

                        String objectKey = "app/image/order" + fileName;

                        PutObjectRequest put = new PutObjectRequest("shop-bucket", objectKey, filePath3);

                        MyApplication.applicaiton.getOss().putObject(put);
                         ossFile3=fileName;
                        Log.d("big_s", "success3   http://oss-cn-beijing.aliyuncs.com/shop-bucket/" + objectKey);
                    }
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
     * Created with the activity on the main thread, so handleMessage runs there; any message
     * triggers postData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            postData();
        }
    };

    /**
     * Repeats the selection and waybill checks because it is also reached from the upload handler,
     * dismissing the dialog and showing a toast on either gap. The request carries detailid,
     * problem, delivery, waybill, orderid and, only when the third problem box is checked, img.
     */
    private void postData() {
        try {
            MyMap map = new MyMap();
            map.put("detailid", getselectId());
            if (getselectId().length() == 0) {
                dialog.dismiss();
                ToastUtil.showToast("您还未选择换的产品");
            } else {

                map.put("problem", problemId);
                map.put("delivery", kuaiDiId);
                if (TextUtils.isEmpty(et_danhao.getText().toString())) {
                    ToastUtil.showToast("请输入快递单号");
                    dialog.dismiss();
                } else {
                    map.put("waybill", et_danhao.getText().toString());
                    if (chiose_three.isChecked()) {
                        map.put("img", getImages());
                    }
                    map.put("orderid", orderCode);
                    Log.i("map", JSON.toJSONString(map));
                    HttpUtil.post(context, "https://app.shop.example/user/recall", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            dialog.dismiss();
                            try {
                                Log.i("iorderaccept", response.toString());
                                // Only a success code closes the screen; other codes just leave
                                // the dialog dismissed.
                                if (Constant.OK == response.getInt("code")) {
                                    ToastUtil.showToast("退货成功");
                                    finish();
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
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks selection and waybill number before showing the dialog; images are uploaded first
     * only when the third problem box is checked, otherwise postData runs directly.
     */
    public void onClickConfirm(View v) {
        if (getselectId().length() == 0) {
            ToastUtil.showToast("您还未选择换的产品");
        } else if (TextUtils.isEmpty(et_danhao.getText().toString())) {
            ToastUtil.showToast("请输入快递单号");
        } else {
            dialog.show();
            if(chiose_three.isChecked()){
                UpLoad();
            }else{
                postData();
            }

        }
    }


}
