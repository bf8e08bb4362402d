/*
 * Shows a purchasable equipment box, loads its items from the server and lets the user buy either
 * the first item or, in luck mode, the second. onCreate binds the views, takes the starting luck
 * flag from the intent, sends the equipment request and wires the click handlers. The request's
 * success handler fills the shared equipments list, copies the first item's fields into the
 * activity and redraws through flushShow. isLuck and equipments are read by the click handlers,
 * flushShow and gotoBuy alike, so the view state follows these two fields. A successful purchase
 * closes this screen and opens GotoPayActivity with the returned amount, business type and order
 * id.
 */
package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.product.GotoPayActivity;
import com.zalbenia.huasenji.bean.EquipBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.EquipmentPop;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuangBeiActivity extends BaseActivity {

    private Button bt_xiangzhu, bt_jixieji, bt_shengri, bt_jiangjia;
    private RelativeLayout rl_header;
    /**
     * Selects luck mode, which buys the second equipment. It starts from the intent's isluck extra
     * and is cleared after loading when fewer than two equipments arrive.
     */
    private boolean isLuck = false;
    private TextView tv_tips;
    /**
     * Type of the first loaded equipment; a value of 1 makes the buy button show a toast instead
     * of calling gotoBuy. Stays 0 until the list loads.
     */
    public int type;
    private int vid;
    private double price;
    private ImageView iv_buy, iv_showbg, iv_luck_txt, iv_token_txt;
    /**
     * Null until the equipment request succeeds with an OK code. Index 0 is the regular purchase
     * and index 1 the luck purchase, so the luck paths check size()>1 first.
     */
    private List<EquipBean> equipments;
    private EquipmentPop equipmentPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhuangbei_new);
        initView();

        // Read after initView because flushShow writes to the bound views. When luck is requested,
        // the luck images show at once, before the list arrives; initData reverts them if the list
        // has fewer than two entries.
        isLuck = getIntent().getBooleanExtra("isluck", false);
        if (isLuck) {
            flushShow();
        }
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        // Runs after every layout pass, so lshengri holds bt_shengri's on-screen position once the
        // button has been placed, not the zeros it holds before layout.
        bt_shengri.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bt_shengri.getLocationOnScreen(lshengri);
            }
        });
        bt_xiangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToBuyType = 1;
                // Each tap builds a fresh EquipmentPop and overwrites the field. Offsets are
                // pixels from the anchor's bottom-left corner: a 200px-wide button gives x = -100,
                // putting the popup's left edge 100px left of the button, and y = -40 lifts it
                // over the button.
                equipmentPop = new EquipmentPop(context, bt_xiangzhu, R.mipmap.xiangzhulingpai);
                equipmentPop.getPopWindow().showAsDropDown(bt_xiangzhu, -bt_xiangzhu.getMeasuredWidth()/2, -40);
            }
        });
        bt_jixieji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToBuyType = 2;
                equipmentPop = new EquipmentPop(context, bt_jixieji, R.mipmap.jixieji);
                // Same placement as the first button, with a further CommonUtil.dip2px(context,15)
                // shift to the left.
                equipmentPop.getPopWindow().showAsDropDown(bt_jixieji, -bt_jixieji.getMeasuredWidth()/2 - CommonUtil.dip2px(context,15), -40);
            }
        });
        bt_shengri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToBuyType = 3;
                equipmentPop = new EquipmentPop(context, bt_shengri, R.mipmap.shengriliwu);
                int[] location = new int[2];
                bt_shengri.getLocationOnScreen(location);
                // Shifts left by the full button width plus dip2px(context, 30).
                equipmentPop.getPopWindow().showAsDropDown(bt_shengri, -bt_shengri.getMeasuredWidth()-CommonUtil.dip2px(context, 30), -40);
            }
        });
        bt_jiangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToBuyType = 4;
                equipmentPop = new EquipmentPop(context, bt_jiangjia, R.mipmap.jiangjibaohu);
                // Uses a fixed left shift of dip2px(context, 100), whatever the button's width.
                equipmentPop.getPopWindow().showAsDropDown(bt_jiangjia, -CommonUtil.dip2px(context, 100), -40);
            }
        });
        iv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first equipment of type 1 blocks the purchase with a toast; before the list
                // loads, type is 0, so the tap reaches gotoBuy, which returns early.
                if (type==1){
                    ToastUtil.showToast("已购买过改宝箱");
                }else {
                    gotoBuy();
                }
            }
        });
        iv_luck_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Luck mode can only be entered when a second equipment exists; otherwise the tap
                // keeps isLuck false and leaves the images unchanged.
                if (equipments != null && equipments.size()>1){
                    isLuck = true;
                    flushShow();
                }else {
                    isLuck = false;
                }
            }
        });
        iv_token_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the regular purchase of the first equipment.
                isLuck = false;
                flushShow();
            }
        });
    }

    /**
     * Redraws the four mode-dependent views from isLuck and equipments. Calling it again with the
     * same state gives the same images, so it can run both before and after the list loads.
     */
    private void flushShow() {
        if (isLuck) {
            iv_luck_txt.setImageResource(R.mipmap.luck_token_1);
            iv_token_txt.setImageResource(R.mipmap.baopxiang_txt_0);
            iv_showbg.setImageResource(R.mipmap.luck_buy_bg);
            iv_buy.setImageResource(R.mipmap.one_yuan_pay);

            tv_tips.setText("使用此令牌后将不再开启任何抵扣 ");
        } else {
            // Outside luck mode, the luck image shows its selectable state only when a second
            // equipment exists; with a single item it becomes the plain logo.
            if (equipments != null && equipments.size()>1){
                iv_luck_txt.setImageResource(R.mipmap.luck_token_0);
            }else {
                iv_luck_txt.setImageResource(R.mipmap.zhuangbei_logo_up);
            }
            iv_token_txt.setImageResource(R.mipmap.baopxiang_txt_1);
            iv_showbg.setImageResource(R.mipmap.baibaoxiang_bg);
            iv_buy.setImageResource(R.mipmap.buy);

            tv_tips.setText("");
        }
    }

    //购物操作
    private void gotoBuy() {
        // Nothing to buy until the equipment has loaded.
        if (equipments == null || equipments.isEmpty()) {
            return;
        }
        // The index choice relies on isLuck being true only when the list holds at least two
        // entries, which initData and the luck tap enforce once the list has loaded.
        try {
            MyMap map=new MyMap();
            if (isLuck){
                map.put("vid",equipments.get(1).getVid());
            }else {
                map.put("vid",equipments.get(0).getVid());
            }
            Log.d("eea", JSON.toJSONString(map));
            dialog.show();
            // Posts {"vid": ...} as a UTF-8 JSON body. The dialog is shown just before, and each
            // callback path dismisses it.
            HttpUtil.post(this, "http://app.shop.example/user/buyequipment", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        // Dismissed before parsing, so a malformed response, which jumps to the
                        // catch, still clears the dialog.
                        dialog.dismiss();
                        if (Constant.OK.intValue()==response.getInt("code")){
                            double money=response.getJSONObject("buyequipment").getDouble("money");
                            String orderid=response.getJSONObject("buyequipment").getString("orderid");
                            int businesstype=response.getJSONObject("buyequipment").getInt("businesstype");
                            // finish() removes this screen from the back stack, so leaving the
                            // payment screen goes back past it.
                            finish();
                            startActivity(new Intent(context, GotoPayActivity.class).putExtra("money",money).putExtra("businesstype",businesstype).putExtra("order",orderid));
                        }else {
                            // A non-OK code shows the server's errmsg and keeps the screen open
                            // for another try.
                            ToastUtil.showToast(response.getString("errmsg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // JsonHttpResponseHandler picks this overload when the error body parses as a JSON
                // object and the String one otherwise. Both only dismiss the dialog, so failures
                // show no message.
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
            // getBytes(String) declares this exception, but UTF-8 is a charset every Java platform
            // must support.
            e.printStackTrace();
        }
    }
    /**
     * Updated by the global-layout listener in initEvent, with x at index 0 and y at index 1 in
     * screen pixels.
     */
    int [] lshengri=new int[2];
    /**
     * Must run before the other setup methods, since they all dereference these view fields.
     */
    private void initView() {
        bt_xiangzhu = (Button) findViewById(R.id.bt_xiangzhu);
        bt_jixieji = (Button) findViewById(R.id.bt_jixieji);
        bt_shengri = (Button) findViewById(R.id.bt_shengri);
        bt_jiangjia = (Button) findViewById(R.id.bt_jiangjia);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_buy = (ImageView) findViewById(R.id.iv_buy);
        iv_showbg = (ImageView) findViewById(R.id.iv_showbg);
        iv_luck_txt = (ImageView) findViewById(R.id.iv_luck_txt);
        iv_token_txt = (ImageView) findViewById(R.id.iv_token_txt);
    }

    private int wantToBuyType = 1;
    /**
     * Requests the equipment list with an empty JSON object as the body. For example, two entries
     * with isLuck false put index 0's price, tips, type and vid into the fields and show the
     * selectable luck image. One entry with isLuck true from the intent turns luck mode off before
     * flushShow.
     */
    private void initData() {
        try {
            MyMap map=new MyMap();
            dialog.show();
            HttpUtil.post(this, "http://app.shop.example/user/equipment", new ByteArrayEntity(JSON.toJSONString(map).getBytes("UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        dialog.dismiss();
                        if (Constant.OK.intValue()==response.getInt("code")){
                            // The size check below covers a null or empty result; in that case the
                            // fields keep their defaults and the screen keeps its initial images.
                            equipments=JSON.parseArray(response.getString("equipment"),EquipBean.class);
                            EquipBean equipBean;
                            if (equipments !=null && equipments.size()>0){
                                equipBean =equipments.get(0);
                                price= equipBean.getPrice();
                                tv_tips.setText(equipBean.getTips());
                                type= equipBean.getType();
                                vid = equipBean.getVid();
                                price = equipBean.getPrice();
                                tv_tips.setText(equipBean.getTips());
                                type= equipBean.getType();
                                vid= equipBean.getVid();
                                // Luck mode needs the luck token, the second equipment.
                                isLuck = isLuck && equipments.size()>1;
                                flushShow();
                            }
                        }else {
                            // An error code leaves equipments null, so later buy taps return early
                            // in gotoBuy.
                            ToastUtil.showToast(response.getString("errmsg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Same dismiss-only handling as in gotoBuy. equipments stays null, so the buy
                // button does nothing afterwards.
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
}
