/*
 * Collects a seven-field brand contact form and posts it to the server. The confirm button calls
 * postData. postData checks that each field is non-empty in a fixed order and stops at the first
 * empty one with a toast. Otherwise it sends the fields as JSON. When the response code equals
 * Constant.OK, it clears the form and asks the host MainActivity to switch pages; any other code
 * shows a failure toast.
 */
package com.zalbenia.huasenji.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.fragment.BaseFragment;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

 /*
        "brand": "string",    品牌
            "desc": "string",品牌类型
            "industry": "string",行业
            "sales": "string",销售规模
            "contact": "string",联系人
            "phone": "string",手机
            "mail": "string"邮箱
    */
public class LastFragment extends BaseFragment {

    @Override
    protected void initEvent() {
        // iv_confirm is assigned in initView, so this hook must run after the view has been built.
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
    }

    /**
     * Reads every field at click time, so the values sent are whatever the inputs hold at that
     * moment.
     */
    private void postData() {
        String name = et_name.getText().toString();
        String type = et_type.getText().toString();
        String hangye = et_hangye.getText().toString();
        String guimo = et_sale_guimo.getText().toString();
        String contact = et_contact.getText().toString();
        String email = et_email.getText().toString();
        String phone = et_phone.getText().toString();


        // Only the first empty field produces a toast, and nothing is sent. TextUtils.isEmpty
        // checks length only, so a field holding only spaces passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入品牌名称");
        } else if (TextUtils.isEmpty(type)) {
            ToastUtil.showToast("请输入品牌类型");
        } else if (TextUtils.isEmpty(hangye)) {
            ToastUtil.showToast("请输入行业名称");
        } else if (TextUtils.isEmpty(guimo)) {
            ToastUtil.showToast("请输入销售规模");
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtil.showToast("请输入联系人");
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast("请输入邮箱");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
        } else {
            // The form names map onto server keys listed in the comment above: type is sent as
            // desc, hangye as industry and guimo as sales.
            MyMap map = new MyMap();
            map.put("brand", name);
            map.put("desc", type);
            map.put("industry", hangye);
            map.put("sales", guimo);
            map.put("contact", contact);
            map.put("phone", phone);
            map.put("mail", email);
            // Logs the exact JSON body that is posted next.
            Log.d("map", JSON.toJSONString(map) + "");
            try {
                HttpUtil.post(getActivity(), "https://app.example/feedback/contact", new ByteArrayEntity(JSON.toJSONString(map).getBytes("utf-8")), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // The code is read as an int and compared with Constant.OK. A response
                            // without a code field throws here, which is printed, and no toast is
                            // shown.
                            if (response.getInt("code") == Constant.OK) {
                                ToastUtil.showToast("提交成功，请等待我们的客服审核");
                                //重置页面，进入首页
                                et_name.setText("");
                                // Every input is cleared so the next visit starts with an empty
                                // form.
                                et_type.setText("");
                                et_hangye.setText("");
                                et_sale_guimo.setText("");
                                et_contact.setText("");
                                et_email.setText("");
                                et_phone.setText("");
                                // getActivity can return null if the fragment is detached before
                                // the reply arrives, hence the check. The cast assumes the host is
                                // MainActivity.
                                MainActivity m = (MainActivity) getActivity();
                                if (m != null) {
                                    m.setCurrent0();
                                }
                            } else {
                                ToastUtil.showToast("提交失败，请检查网络");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
            }

        }
    }

    @Override
    protected void initData() {

    }

    private EditText et_name;
    private EditText et_type;
    private EditText et_hangye;
    private EditText et_sale_guimo;
    private EditText et_contact;
    private EditText et_email;
    private EditText et_phone;
    private ImageView iv_confirm;

    @Override
    protected View initView() {
        // Every EditText and the confirm image come from this one layout, and each must exist
        // there for the later getText and setOnClickListener calls to work.
        View view = View.inflate(getActivity(), R.layout.fragment_lase, null);

        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_type = (EditText) view.findViewById(R.id.et_type);
        et_hangye = (EditText) view.findViewById(R.id.et_hangye);
        et_sale_guimo = (EditText) view.findViewById(R.id.et_sale_guimo);
        et_contact = (EditText) view.findViewById(R.id.et_contact);
        et_email = (EditText) view.findViewById(R.id.et_email);

        iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        return view;
    }
}
