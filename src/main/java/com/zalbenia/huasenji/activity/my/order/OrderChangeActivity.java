/*
 * Runs an exchange request for one order. It loads the order's items, courier list and address
 * from the server, and lets the user tick items and pick replacement products in a separate
 * screen. The user also chooses a problem type, attaches up to three cropped photos and enters a
 * waybill number, and then the request is submitted. Results from the product picker, address
 * book, camera, gallery and crop screens all return through onActivityResult, keyed by request
 * codes 1 to 5. When the third problem box is checked, submission first uploads the photos on a
 * worker thread and then posts through the main-thread handler; otherwise it posts directly.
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
import com.zalbenia.huasenji.activity.my.address.AddressActivity;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.activity.product.ThingsActivity;
import com.zalbenia.huasenji.adapter.ExchangeOrderAdapter;
import com.zalbenia.huasenji.adapter.OrderChangeAdapter;
import com.zalbenia.huasenji.bean.AddressBean;
import com.zalbenia.huasenji.bean.ExchangeSelectProductBean;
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

/**
 * 换货
 */
public class OrderChangeActivity extends BaseActivity {



    /**
     * Shows the original order's items, which the user ticks to choose what to exchange.
     */
    private MyListView listview;
    /**
     * Shows the replacement products fetched from the exchange list endpoint; each row can be
     * deleted.
     */
    private MyListView selectproduct_listview;
    // 订单号
    private TextView order_no;
    // 下单时间
    private TextView time;
    // 退货选择checkbox
    private CheckBox chiose_one;
    /**
     * The three problem checkboxes act as a single choice: checking one unchecks the other two in
     * initEvent.
     */
    private CheckBox chiose_two;
    private CheckBox chiose_three;
    //选中质量问题显示的布局
    private LinearLayout ll_images;
    /**
     * The three photo slots; a tap records the slot in iv_number before the picker opens, so the
     * crop result lands in the right place.
     */
    private ImageView pic_one;
    private ImageView pic_two;
    private ImageView pic_three;
    private TextView address;
    private TextView tv_kuaidi;
    private EditText et_danhao;
    /**
     * Holds the formatted address the user ships from, set by either the server response or the
     * address screen.
     */
    private TextView tv_send_address;
    // 换货需补差额
    private TextView tv_chajia;
    // 可用余额
    private TextView tv_yue;
    // 实际补退金额
    private TextView tv_needpay;
    // 快递费
    private TextView tv_trans_account;
    /**
     * When checked, the shown payable amount is money and the balance deduction is shown; when
     * unchecked, it is difference and the deduction shows 0. Submission also sends 1 or 0 for this
     * state.
     */
    private CheckBox cb_youhui;
    private RelativeLayout rl_header;

    /**
     * The adapter is given this same list object after loading, so getselectId and
     * calculateAccount read the selection flags on the very beans that the listview displays.
     */
    private List<ProductOrderChangeBean> list = null;
    private OrderChangeAdapter orderChangeAdapter;


    /**
     * Mirrors the exchange adapter's rows so that a delete callback can turn a row position into
     * the cart id to remove.
     */
    List<ExchangeSelectProductBean> listExchange = null;
    private ExchangeOrderAdapter exchangeAdppter;

    /**
     * Problem type sent as "problem"; 1, 2 or 3 follows whichever checkbox was checked last.
     * Unchecking a box leaves the last value in place.
     */
    private int problemId = 3;
    /**
     * Courier id sent as "delivery". It starts at 0 until the courier list arrives, and then
     * defaults to the first courier.
     */
    private int kuaiDiId = 0;
    /**
     * Address id sent as "addid". It comes from the exchange list response or from an address
     * picked on the address screen.
     */
    private int sendAddressId ;// 发货地址
    /**
     * Photo slot (1 to 3) that the next crop result is written to.
     */
    private int iv_number = 1;
    /**
     * Local paths of the cropped photos. A path that is still null means its slot is skipped
     * during upload.
     */
    private String filePath1; // 图片 1 的路径
    private String filePath2; // 图片 2 的路径
    private String filePath3; // 图片 3 的路径
    /**
     * Object names returned by the upload, as "/aly<millis>.png" and without the key prefix.
     * getImages joins them for the "img" field.
     */
    private String ossFile1;
    private String ossFile2;
    private String ossFile3;
    /**
     * Shared target file for the camera capture and for the cropped bitmap. showPhotoPop creates a
     * new one for each pick.
     */
    private File picFile;

    private String sendName ;// 收件人
    private String sendPhone;// 收件人电话



    /**
     * Order number taken from the "orderid" extra. It is used both to load the order and as
     * "orderid" on submission.
     */
    String orderCode;

    /**
     * Amounts from the exchange list response. deduct and money are shown when the balance box is
     * checked, and difference otherwise. The difference label shows difference plus freight.
     */
    private double deduct ;//可抵扣金额
    private double freight ;//运费
    private double money ;
    private double difference ;


    /**
     * Views must be bound before initData, because initData attaches adapters to the listviews and
     * fills the header text fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_order);

        initView();
        initData();
        initEvent();

        // Called after the views are bound because it is passed rl_header.
        showNinePop(rl_header);
    }

    /**
     * 普通的控件必须在这里进行初始化（findViewById(int)）
     */
    private void initView() {
        listview = (MyListView) findViewById(R.id.listview);
        selectproduct_listview = (MyListView)findViewById(R.id.selectproduct_listview);
        order_no = (TextView) findViewById(R.id.order_no);
        time = (TextView) findViewById(R.id.time);
        chiose_one = (CheckBox) findViewById(R.id.chiose_one);
        chiose_two = (CheckBox) findViewById(R.id.chiose_two);
        chiose_three = (CheckBox) findViewById(R.id.chiose_three);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        address = (TextView) findViewById(R.id.address);

        tv_kuaidi = (TextView) findViewById(R.id.tv_kuaidi);
        et_danhao = (EditText) findViewById(R.id.et_danhao);
        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_chajia = (TextView) findViewById(R.id.tv_chajia);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_needpay = (TextView) findViewById(R.id.tv_needpay);
        tv_trans_account = (TextView) findViewById(R.id.tv_trans_account);
        cb_youhui = (CheckBox) findViewById(R.id.cb_youhui);
        pic_one = (ImageView) findViewById(R.id.pic_one);
        pic_two = (ImageView) findViewById(R.id.pic_two);
        pic_three = (ImageView) findViewById(R.id.pic_three);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);

    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Both lists start empty so the adapters can be built before any response arrives. getData
        // later replaces list with the parsed order items.
        list = new ArrayList<ProductOrderChangeBean>();
        listExchange = new ArrayList<ExchangeSelectProductBean>();
        orderChangeAdapter = new OrderChangeAdapter(this, list);
        listview.setAdapter(orderChangeAdapter);
        orderChangeAdapter.setCallback(new OrderChangeAdapter.SelectCallback() {
            @Override
            public void gotoselect() {
                // Opens the replacement picker for the order id from the "oid" extra, using
                // request code 1. onActivityResult then reloads the chosen replacements.
                startActivityForResult(new Intent(context, ThingsActivity.class).putExtra("oid",getIntent().getIntExtra("oid",0)),1);
            }

            @Override
            public void select(int position) {
                calculateAccount();
            }
        });
        exchangeAdppter = new ExchangeOrderAdapter(context,listExchange);
        selectproduct_listview.setAdapter(exchangeAdppter);
        exchangeAdppter.setCallback(new ExchangeOrderAdapter.DeleteCallback() {
            @Override
            public void delete(int position) {
                // Converts the tapped row position into its bean id, which the delete request
                // sends as "cartid".
                deleteSelectProduct(listExchange.get(position).getId());
            }
        });

        orderCode = getIntent().getStringExtra("orderid");
        time.setText(getIntent().getStringExtra("time"));
        // The order number comes from the launching intent, so the header shows before the network
        // call completes.
        order_no.setText("订单号:"+orderCode);
        getData();
    }
    /**
     * Adds up sales times nums over the ticked items, for example 2 items at 15.0 give 30.0 when
     * ticked.
     */
    private void calculateAccount(){
        double totalProduct = 0;
        for (int i = 0;i<list.size(); i++){
            double oneProduct = list.get(i).getSales() * list.get(i).getNums();
            if (list.get(i).isSelect()) {
                totalProduct += oneProduct;
                Log.d("big_s",""+list.get(i).isSelect());
            }
        }


    }

    /**
     * 请求接口数据
     */
    private void getData() {
        try {
            // Sends only the order number. The reply carries "address", "orderinfo" and "express",
            // and is read only when code equals Constant.OK.
            MyMap map = new MyMap();
            map.put("orderid",orderCode);
            // The dialog is dismissed in the success handler and in both failure handlers, so each
            // outcome closes it.
            dialog.show();

            HttpUtil.post(context, "https://app.shop.example/user/exchange", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("iorderaccept", response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            // Builds the text as address, name and code from the "address" object,
                            // separated by two spaces each.
                            address.setText(response.getJSONObject("address").getString("address")+
                                    "  "+response.getJSONObject("address").getString("name")+
                                    "  "+response.getJSONObject("address").getString("code"));
                            // Replaces the field itself, not just its contents, and the adapter is
                            // then handed the same object so the selection state stays shared.
                            list = JSON.parseArray(response.getString("orderinfo"), ProductOrderChangeBean.class);
                            if (list != null) {
                                orderChangeAdapter.setList(list);
                                orderChangeAdapter.notifyDataSetChanged();
                            }
                            List<KuaiDiBean> listKuaidi = JSON.parseArray(response.getString("express"),KuaiDiBean.class);
                            if (listKuaidi != null){

                                // The courier picker is set up only once the courier list is
                                // known. A null list leaves kuaiDiId at 0 and tv_kuaidi without a
                                // listener.
                                setPopKuaidi(listKuaidi);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    private int widthKuaidi;
    /**
     * Preselects the first courier so a default id is sent even if the user never opens the popup.
     * An empty list leaves kuaiDiId unchanged.
     */
    private void setPopKuaidi(final List<KuaiDiBean> listKuaidi){
        if (listKuaidi.size() > 0 ){
            kuaiDiId = listKuaidi.get(0).getId();
            tv_kuaidi.setText(listKuaidi.get(0).getValue());
        }

        tv_kuaidi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void
            onClick(View v) {
                // The popup width is 32 percent of the screen width, truncated; for example a
                // 1080-pixel screen gives 345.
                widthKuaidi = (int) (0.32 * getScreenwidth()); //这里控制pop宽度
                Log.i("cick", listKuaidi.size() + "size" + widthKuaidi);

                KuaidiPop kuaidiPop = new KuaidiPop(context, tv_kuaidi, listKuaidi, widthKuaidi);
                kuaidiPop.setCallBack(new KuaidiPop.CountryCallBack() {
                    @Override
                    public void setCountry(
                            int posiiton) {
                        // The popup reports the chosen row index, which selects both the label
                        // shown and the id sent as "delivery".
                        tv_kuaidi.setText(listKuaidi.get(posiiton).getValue());
                        kuaiDiId = listKuaidi.get(posiiton).getId();
                    }
                });
            }
        });
    }
    private void initEvent() {
        // Only the third problem type shows the photo row. Unchecking it hides the row again, but
        // the photo paths already chosen are kept.
        chiose_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    problemId = 3;
                    ll_images.setVisibility(View.VISIBLE);
                    // Unchecking the other boxes makes them fire their own listeners with false.
                    // Those listeners ignore false, so problemId stays 3.
                    chiose_one.setChecked(false);
                    chiose_two.setChecked(false);
                } else {
                    ll_images.setVisibility(View.GONE);
                }
            }
        });
        chiose_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_images.setVisibility(View.GONE);
                    chiose_one.setChecked(false);
                    chiose_three.setChecked(false);
                    problemId = 2;
                }

            }
        });
        chiose_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_images.setVisibility(View.GONE);
                    chiose_two.setChecked(false);
                    chiose_three.setChecked(false);
                    problemId = 1;
                }
            }
        });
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


        // Switches the shown amounts between the balance-applied total (money) and the plain
        // difference, using values cached from the last exchange list response.
        cb_youhui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked){
                   tv_yue.setText("￥" +deduct);
                   tv_needpay.setText("￥" + money);
               }else{
                   tv_yue.setText("￥" +0);
                   tv_needpay.setText("￥" + difference);
               }
            }
        });


    }
    /**
     * A timestamped file name gives each pick its own output file in the FolderUtil directory, and
     * both the camera and the later crop write into it.
     */
    private void showPhotoPop(){
        PhotoNoSavePop pop = new PhotoNoSavePop(context, rl_header);
        String name = System.currentTimeMillis()+".png";
        picFile = new File(FolderUtil.createFile(),name);
        pop.setCallBack(new PhotoNoSavePop.PhotoCallBack() {
            @Override
            public void clickType(int position) {
                switch (position)
                {
                    case 0:// 相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri u = Uri.fromFile(picFile);
                        intent.putExtra("orientation", 0);
                        // The camera writes the full image to picFile. Its result (code 4) carries
                        // no data, so onActivityResult checks the file instead.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, 4);
                        break;
                    case 1:// 相册
                        Intent intent_ga = new Intent(Intent.ACTION_PICK);
                        intent_ga.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_ga.setType("image/*");
                        // Gallery results come back with code 3, and their content URI is passed
                        // straight to cropping.
                        startActivityForResult(intent_ga, 3);

                        break;
                }
            }
        });
    }


    /**
     * 图片裁剪
     */
    public void cropImage(Uri uri) {

        // Asks the system crop screen for a square 180 by 180 image returned inline. With
        // return-data set, the bitmap arrives in the "data" extra under request code 5.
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
        // A null intent for code 1 means the picker returned nothing, so the replacement list is
        // not reloaded.
        if (requestCode == 1) {
            if (data != null) {

                getExchangeProductList();
            }
        }else if (requestCode == 2){//重新选择地址
            if (data != null) {
                AddressBean addressBean = (AddressBean)data.getSerializableExtra("address");
                if (addressBean != null) {
                    String addresStr = null;
                    // Country code "1" builds the address from province, city, county and detail.
                    // Other countries use the country name plus the detail.
                    if ("1".equals(addressBean.getCountrycode())) {//中国地址
                        addresStr = addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + addressBean.getDetail();
                    } else {
                        addresStr = addressBean.getCountryname() + addressBean.getDetail();
                    }
                    tv_send_address.setText(addresStr+"\n"+addressBean.getName()+"    "+addressBean.getPhone());
                    // The id arrives as a string and is parsed to the int sent as "addid".
                    sendAddressId = Integer.parseInt(addressBean.getId());
                }
            }

        }else if (requestCode == 4){//相机
            // The camera leaves no intent data, so a successful capture is detected by the file
            // existing at picFile.
            if (picFile != null && picFile.exists()) {
                cropImage(Uri.fromFile(picFile));
            }
        }else if (requestCode == 3){//相册
            if (data != null) {
                cropImage(data.getData());
            }
        }else if (requestCode == 5){//裁剪
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                Bitmap photo = bundle.getParcelable("data");
                if (photo != null) {
                    try {
                        // Writes the cropped bitmap over picFile, at JPEG quality 100, so the
                        // stored path points at the cropped image rather than the full capture.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picFile));
                        if (picFile != null && picFile.exists()) {// 文件存在
                            // iv_number, set when the slot was tapped, decides which path field
                            // and image view receive this crop.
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
    /**
     * Sends the order id and the underscore-joined ids of the ticked items, and receives the
     * replacement products, the shipping address and the amounts.
     */
    private void getExchangeProductList() {
        try {
            MyMap map = new MyMap();
            map.put("oid",getIntent().getIntExtra("oid",0));
            map.put("detailid",getselectId());
            Log.i("detail",getselectId()+"???");
            dialog.show();

            HttpUtil.post(context, "https://app.shop.example/user/getexprolist", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("getexprolist", response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            List<ExchangeSelectProductBean> list = JSON.parseArray(response.getString("productlist"), ExchangeSelectProductBean.class);
                            if (list != null) {
                                // The shared list is cleared and refilled, not reassigned, so the
                                // delete callback's position lookup matches the rows now shown.
                                listExchange.clear();
                                listExchange.addAll(list);
                                exchangeAdppter.setList(list);
                                exchangeAdppter.notifyDataSetChanged();
                            }
                            // An empty "address" string means no address object is present, so the
                            // address fields and sendAddressId keep their earlier values.
                            if (!TextUtils.isEmpty(response.getString("address"))) {

                                String address = response.getJSONObject("address").getString("address");
                                if (!TextUtils.isEmpty(response.getJSONObject("address").getString("id"))) {
                                    sendAddressId = Integer.parseInt(response.getJSONObject("address").getString("id"));
                                }

                                sendName = response.getJSONObject("address").getString("name");

                                sendPhone = response.getJSONObject("address").getString("phone");

                                tv_send_address.setText(address + "\n" + sendName + "   " + sendPhone);
                            }

                            deduct = response.getDouble("deduct");
                            freight = response.getDouble("freight");
                            money = response.getDouble("money");
                            difference = response.getDouble("difference");
                            // The label shows difference plus freight; for example a difference of
                            // 20.0 and a freight of 10.0 display "￥30.0".
                            tv_chajia.setText("￥" + (difference + freight));
                            tv_trans_account.setText("￥" + response.getDouble("freight"));
                            cb_youhui.setText("可用余额" + response.getDouble("deduct") + "元");
                            // The payable amounts are shown to match the checkbox's current state,
                            // so a refreshed list keeps the user's balance choice.
                            if (cb_youhui.isChecked()){
                                tv_yue.setText("￥" +response.getDouble("deduct"));
                                tv_needpay.setText("￥" + money);
                            }else{
                                tv_yue.setText("￥" +0);
                                tv_needpay.setText("￥" + difference);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Removes one replacement product by its cart id and, on success, reloads the list so the rows
     * and amounts are recomputed from the server.
     */
    private void deleteSelectProduct(int id){
        try {
            MyMap map = new MyMap();
            map.put("cartid",id);
            dialog.show();

            HttpUtil.post(context, "https://app.shop.example/user/delfromexcart", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        Log.i("iorderaccept", response.toString());
                        if (Constant.OK == response.getInt("code")) {
                            ToastUtil.showToast("删除成功");
                            getExchangeProductList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Checks that items are ticked and that a waybill is entered before showing the dialog. It
     * then routes through the photo upload only when the third problem type is checked, since only
     * that type sends images.
     */
    public void onClickConfirm(View v) {
        if (getselectId().length() == 0){
            ToastUtil.showToast("您还未选择换的产品");
        }else if (TextUtils.isEmpty(et_danhao.getText().toString())){
            ToastUtil.showToast("请输入快递单号");
        }else{
            dialog.show();
            if (chiose_three.isChecked()){
                UpLoad();
            }else {
                postData();
            }
        }


    }
    private void postData(){
        try {
            // listExchange must hold at least one replacement product, and every early exit
            // dismisses the dialog that onClickConfirm opened.
            if (listExchange.size() == 0){
                ToastUtil.showToast("您还未选择要换的产品");
                dialog.dismiss();
            }else {
                MyMap map = new MyMap();
                map.put("detailid", getselectId());
                // The ticked-item check and the waybill check repeat those in onClickConfirm,
                // because the handler can also reach this method after an upload.
                if (getselectId().length() == 0){//偷偷将选中的id拿出来
                    ToastUtil.showToast("您还未选择换的产品");
                    dialog.dismiss();
                }else{
                    map.put("problem", problemId);
                    map.put("delivery", kuaiDiId);

                    if (TextUtils.isEmpty(et_danhao.getText().toString())){
                        ToastUtil.showToast("请输入快递单号");
                        dialog.dismiss();
                    }else{
                        map.put("waybill", et_danhao.getText().toString());
                        map.put("deduct", cb_youhui.isChecked()?1:0);
                        map.put("addid", sendAddressId);
                        if (chiose_three.isChecked()){
                            // Images are attached only for the third problem type. By this point
                            // UpLoad has already filled the OSS name fields through the handler
                            // path.
                            map.put("img", getImages());
                        }
                        map.put("orderid", orderCode);

                        Log.i("map", JSON.toJSONString(map));
                        HttpUtil.post(context, "https://app.shop.example/user/replacement", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    dialog.dismiss();
                                    Log.i("iorderaccept", response.toString());
                                    if (Constant.OK == response.getInt("code")) {
                                        ToastUtil.showToast("换货成功");
                                        // A positive "money" in the reply sends the user to
                                        // payment with the business type, order number and amount.
                                        // The screen closes whether or not payment is needed.
                                        if (response.getDouble("money") > 0){
                                            startActivity(new Intent(context, GotoPayActivity.class).putExtra("businesstype",response.getInt("businesstype")).putExtra("order", response.getString("ornum")).putExtra("money", response.getDouble("money")));
                                        }
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable
                                    throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String
                                    responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins the uploaded names with commas and trims the trailing comma. For example, slots 1 and
     * 3 give "/aly1.png,/aly3.png". With no uploads the result stays empty.
     */
    private String getImages() {
        String s = "";
        if (ossFile1 != null) {
            s = s + ossFile1 + ",";
        }
        Log.i("images", s + "1");
        if (ossFile2 != null) {
            s = s + ossFile2 + ",";
        }
        Log.i("images", s + "2");
        if (ossFile3 != null) {
            s = s + ossFile3 + ",";
        }
        Log.i("images", s + "3");

        if (s.length()>2){
            s = s.substring(0, s.length() - 1);
        }
        Log.i("images", s + ";;;;;;");
        return s;
    }

    /**
     * Uploads each chosen photo in turn with blocking putObject calls, so the work runs off the
     * main thread. A slot with a null path is skipped.
     */
    private void UpLoad() {

        new Thread() {
            @Override
            public void run() {// 耗时
                super.run();
                try {
                    if (filePath1 != null) {
                        // The timestamp names the object, and the "app/image/order" prefix forms
                        // its key. Only the short name is kept for getImages.
                        String fileName = "/aly" + System.currentTimeMillis() + ".png";
                        String key = "app/image/order" + fileName;
                        PutObjectRequest put = new PutObjectRequest("YOUR_OSS_BUCKET",
                                key, filePath1);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile1 = fileName;
                        Log.d("big_s", "success 1  http://oss-cn-beijing.aliyuncs.com/YOUR_OSS_BUCKET/" + key);
                    }

                    if (filePath2 != null) {
                        String fileName = "/aly" + System.currentTimeMillis() + ".png";
                        String key = "app/image/order" + fileName;
                        PutObjectRequest put = new PutObjectRequest("YOUR_OSS_BUCKET",
                                key, filePath2);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile2 = fileName;
                        Log.d("big_s", "success 2  http://oss-cn-beijing.aliyuncs.com/YOUR_OSS_BUCKET/" + key);
                    }

                    if (filePath3 != null) {
                        String fileName = "/aly" + System.currentTimeMillis() + ".png";
                        String key = "app/image/order" + fileName;
                        PutObjectRequest put = new PutObjectRequest("YOUR_OSS_BUCKET",
                                key, filePath3);
                        MyApplication.applicaiton.getOss().putObject(put);
                        ossFile3 = fileName;
                        Log.d("big_s", "success3   http://oss-cn-beijing.aliyuncs.com/YOUR_OSS_BUCKET/" + key);
                    }

                    // The upload is finished only when all three blocks have run. The message
                    // hands control back to the main thread, where postData reads the names that
                    // were just set.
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
     * Created with the activity on the main thread, so handleMessage runs postData there whatever
     * message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

                postData();

        }
    };
    /**
     * Joins the ids of ticked items with underscores and drops the last one. For example, ticked
     * ids 5 and 9 give "5_9_", which becomes "5_9". With nothing ticked the result is empty, and
     * callers treat that as no selection.
     */
    private String getselectId(){
        String ids = "";
        for (int i = 0;i<list.size();i++){
            if (list.get(i).isSelect()){
                ids += list.get(i).getId() +"_";
            }
        }
        if (ids.length() > 0){
            ids = ids.substring(0,ids.length()-1);
        }
        return ids;
    }
    public void onClickAddress(View view) {
        // Opens the address book with from set to "confirm" and request code 2. The chosen
        // AddressBean returns as the "address" extra.
        startActivityForResult(new Intent(this, AddressActivity.class).putExtra("from","confirm"),2);
    }
}
