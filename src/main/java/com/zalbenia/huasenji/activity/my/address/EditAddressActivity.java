/*
 * Lets the user create or edit a postal address made of name, phone, country, a
 * province/city/district chain and a detail line. If the intent carries an "address" JSON extra,
 * the form is filled from an AddressBean and delete stays available; otherwise the form starts
 * blank and delete is hidden. Each of the four pickers is CountryActivity started for result with
 * request codes 0–3, and onActivityResult stores the returned codes. isNative, set by the country
 * choice, controls whether the region rows are shown and whether onClickSure requires them.
 * onClickSure and onClickDelete post JSON bodies through HttpUtil and finish the screen when the
 * response code equals Constant.OK.
 */
package com.zalbenia.huasenji.activity.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.bean.AddressBean;
import com.zalbenia.huasenji.bean.CountryBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {
    private RelativeLayout rl_country;
    private RelativeLayout rl_province;
    private RelativeLayout rl_city;
    private RelativeLayout rl_district;
    private RelativeLayout rl_header;
    private TextView tv_delete;
    private EditText address;
    private TextView province;
    private TextView city;
    private TextView district;
    private TextView country;
    private EditText phone;
    private EditText name;
    private LinearLayout ll_province;
    private LinearLayout ll_city;
    private LinearLayout ll_district;
    private List<CountryBean> listCountry;
    /**
     * Null means a new address. When set from the intent in initData, it switches onClickSure to
     * the edit endpoint and supplies the "aid" for both edit and delete.
     */
    private AddressBean addressBean = null;
    /**
     * True when the chosen country is the mainland entry. initData matches it by name and
     * onActivityResult by id 1. It drives flushStatus and the required-field checks in
     * onClickSure.
     */
    boolean isNative = true;
    /**
     * Measured width of the country text, refreshed on every global layout pass by the listener
     * registered in initEvent.
     */
    int countryWidth;
    /**
     * Starts at 1, the id this screen treats as mainland. For other countries it is sent as the
     * "default" field in onClickSure.
     */
    private int countryId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_address);
        // initView must run first because initData and initEvent dereference the view fields it
        // assigns.
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initEvent() {
        rl_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 with type 0 opens the country list. The result is read from the
                // "id" and "name" extras in onActivityResult.
                startActivityForResult(new Intent(context, CountryActivity.class).putExtra("type", 0), 0);
            }
        });
        rl_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The province picker opens only when the displayed country text equals the
                // mainland name. For any other country a click does nothing.
                if ("中国大陆".equals(country.getText().toString().trim())) {
                    startActivityForResult(new Intent(context, CountryActivity.class).putExtra("type", 1), 1);
                }
            }
        });
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is keyed by the chosen province code, so a province must be picked
                // first.
                if (provinceCode != null) {
                    startActivityForResult(new Intent(context, CountryActivity.class).putExtra("type", 2).putExtra("provinceId", provinceCode), 2);
                } else {
                    ToastUtil.showToast("请选择省份");
                }
            }
        });
        rl_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district list needs the chosen city code, the same way the city list needs
                // the province code.
                if (cityCode != null) {
                    startActivityForResult(new Intent(context, CountryActivity.class).putExtra("type", 3).putExtra("cityCode", cityCode), 3);
                } else {
                    ToastUtil.showToast("请选择城市");
                }
            }
        });
        // The listener is never removed, so countryWidth follows every relayout, not only the
        // first one.
        final ViewTreeObserver vto = country.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                countryWidth = country.getMeasuredWidth();
            }
        });
    }


    /**
     * Shows or hides the province, city and district rows as one group. Call it after changing
     * isNative so the visible form matches what onClickSure will validate.
     */
    private void flushStatus() {
        if (isNative) {
            ll_province.setVisibility(View.VISIBLE);
            ll_city.setVisibility(View.VISIBLE);
            ll_district.setVisibility(View.VISIBLE);
        } else {
            ll_province.setVisibility(View.GONE);
            ll_city.setVisibility(View.GONE);
            ll_district.setVisibility(View.GONE);
        }
    }

    private void initView() {
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        country = (TextView) findViewById(R.id.county);
        province = (TextView) findViewById(R.id.province);
        city = (TextView) findViewById(R.id.city);
        district = (TextView) findViewById(R.id.district);
        address = (EditText) findViewById(R.id.address);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        rl_country = (RelativeLayout) findViewById(R.id.rl_country);
        rl_province = (RelativeLayout) findViewById(R.id.rl_province);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        rl_district = (RelativeLayout) findViewById(R.id.rl_district);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);

        ll_province = (LinearLayout) findViewById(R.id.ll_province);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        ll_district = (LinearLayout) findViewById(R.id.ll_district);
    }

    private void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("address"))) {
            Log.i("address", getIntent().getStringExtra("address"));
            addressBean = JSON.parseObject(getIntent().getStringExtra("address"), AddressBean.class);
            // In edit mode, native status comes from the stored country name. A non-mainland
            // address must carry a numeric country code, because it is parsed into countryId.
            if ("中国大陆".equals(addressBean.getCountryname())) {
                isNative = true;
                countryId = 1;
                flushStatus();
            } else {
                isNative = false;
                countryId = Integer.parseInt(addressBean.getCountrycode());
                flushStatus();
            }
            name.setText(addressBean.getName());
            phone.setText(addressBean.getPhone());
            country.setText(addressBean.getCountryname());
            province.setText(addressBean.getProvince());
            city.setText(addressBean.getCity());
            district.setText(addressBean.getCounty());
            address.setText(addressBean.getDetail());
            // Restoring the codes lets an unchanged existing address pass the null checks in
            // onClickSure without picking again.
            provinceCode = addressBean.getProvinceid();
            cityCode = addressBean.getCityid();
            districtCode = addressBean.getCountyid();
        } else {
            // A new address has nothing to delete. INVISIBLE hides the button but keeps its layout
            // space.
            tv_delete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickBack(View view) {
        finish();
    }

    /**
     * Posts {"aid": id} to the delete endpoint. It reads addressBean, which is only set in edit
     * mode.
     */
    public void onClickDelete(View view) {
        MyMap myMap = new MyMap();
        myMap.put("aid", Integer.parseInt(addressBean.getId()));
        Log.v("big_s", JSON.toJSONString(myMap));
        dialog.show();
        try {
            // The body is the map serialized as JSON in UTF-8. The encoding exception is only a
            // checked-exception formality, since every Java platform supports UTF-8.
            HttpUtil.post(EditAddressActivity.this, "https://app.shop.example/user/deladdress", new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                            super.onSuccess(i, headers, jsonObject);
                            try {
                                EditAddressActivity.this.dialog.dismiss();
                                // The dialog is dismissed before the code check. If the code is
                                // not OK, the screen stays open with no message.
                                if (jsonObject.getInt("code") == Constant.OK) {
                                    finish();
                                    ToastUtil.showToast("删除地址成功");
                                }
                            } catch (JSONException e) {

                            }
                        }

                        // Both onFailure overloads dismiss the dialog, because the handler calls
                        // whichever one matches the error body (raw string or JSON).
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            EditAddressActivity.this.dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            EditAddressActivity.this.dialog.dismiss();
                        }
                    }
            );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Region codes for the three levels. Null means not chosen. They are filled by initData or the
     * pickers, and cleared by onActivityResult when a parent level changes.
     */
    String provinceCode;
    String cityCode;
    String districtCode;

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops. The order is
     * name, phone, then either all three region codes and the detail line (mainland) or only the
     * detail line (other countries).
     */
    public void onClickSure(View view) {
        MyMap myMap = new MyMap();
        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.showToast("请输入名字");
        } else if (TextUtils.isEmpty(phone.getText().toString())) {
            ToastUtil.showToast("请输入手机号");
        } else {
            myMap.put("name", name.getText().toString());
            myMap.put("phone", phone.getText().toString());
            if (isNative) {
                if (provinceCode == null) {
                    ToastUtil.showToast("请选择省份");
                    return;
                } else if (cityCode == null) {
                    ToastUtil.showToast("请选择市");
                    return;
                } else if (districtCode == null) {
                    ToastUtil.showToast("请选择区");
                    return;
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    ToastUtil.showToast("请填写详细地址");
                    return;
                } else {
                    // The codes are joined with underscores. For example, province "11", city
                    // "1101" and district "110101" become "11_1101_110101". "default" is the
                    // string "1" here.
                    myMap.put("province", provinceCode + "_" + cityCode + "_" + districtCode);
                    myMap.put("default", "1");
                }
            } else {
                if (TextUtils.isEmpty(address.getText().toString())) {
                    ToastUtil.showToast("请填写详细地址");
                    return;
                } else {
                    // For other countries the same keys carry different content: "province" holds
                    // the country name and "default" holds the integer country id.
                    myMap.put("province", country.getText().toString());
                    myMap.put("default", countryId);
                }
            }
            myMap.put("address", address.getText().toString());

            String url;
            // Chooses the endpoint by mode. Only edits add the "aid" of the stored address.
            if (addressBean == null) {

                url = "user/addaddress";
            } else {
                url = "user/editaddress";
                myMap.put("aid", Integer.parseInt(addressBean.getId()));
            }
            try {
                dialog.show();
                HttpUtil.post(EditAddressActivity.this, "https://app.shop.example/" + url, new ByteArrayEntity(JSON.toJSONString(myMap).getBytes("UTF-8")), new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                                super.onSuccess(i, headers, jsonObject);
                                try {
                                    EditAddressActivity.this.dialog.dismiss();
                                    Log.i("address", jsonObject.toString());
                                    // On success the screen closes. Any other code shows the
                                    // server's "errmsg" and keeps the form for correction.
                                    if (Constant.OK == jsonObject.getInt("code")) {
                                        finish();
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(i, headers, throwable, errorResponse);
                                EditAddressActivity.this.dialog.dismiss();
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(i, headers, responseString, throwable);
                                EditAddressActivity.this.dialog.dismiss();
                            }
                        }
                );

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode. A picker that returns no intent leaves every field
        // unchanged.
        if (data != null) {
            if (requestCode == 0) {
                // A missing "id" extra falls back to 0, which counts as a non-mainland country and
                // hides the region rows.
                countryId = data.getIntExtra("id", 0);
                country.setText(data.getStringExtra("name"));
                if (countryId == 1) {
                    isNative = true;
                } else {
                    isNative = false;
                }
                flushStatus();
            } else if (requestCode == 1) {
                // A new province makes the old city and district meaningless, so both their text
                // and codes are cleared. onClickSure will then ask for them again.
                provinceCode = data.getStringExtra("code");
                province.setText(data.getStringExtra("name"));
                city.setText("");
                cityCode = null;
                district.setText("");
                districtCode = null;
            } else if (requestCode == 2) {
                // A new city clears only the district; the province stays valid.
                cityCode = data.getStringExtra("code");
                city.setText(data.getStringExtra("name"));
                district.setText("");
                districtCode = null;
            } else if (requestCode == 3) {
                districtCode = data.getStringExtra("code");
                district.setText(data.getStringExtra("name"));
            }
        }
    }
}
