/*
 * Lets the user say whether an invoice is needed and, if so, whether it is for a person or a named
 * company, then hands that choice back to the caller as the "fapiao" extra. onCreate binds the
 * views and calls initEvent. There the radio listener shows ll_invoice_begin and tv_invoice_begin
 * only while rb_need is checked, and the confirm image builds the result and finishes.
 */
package com.zalbenia.huasenji.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.util.ToastUtil;

/**
 * 发票信息
 */
public class InvoiceActivity extends BaseActivity {


    private RadioGroup rg_info;
    private RadioGroup rg_invoice_begin;
    private RadioButton rb_no;
    private RadioButton rb_need;
    private RadioButton rb_personal;
    private RadioButton rb_company;
    private TextView tv_invoice_begin;
    private LinearLayout ll_invoice_begin;
    private ImageView iv_confirm;
    private EditText et_fapiao;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_invoice_info);
        initView();
        initData();
        initEvent();
        showNinePop(rl_header);
    }

    private void initView() {
        rg_info = (RadioGroup) findViewById(R.id.rg_info);
        rg_invoice_begin = (RadioGroup) findViewById(R.id.rg_invoice_begin);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        rb_need = (RadioButton) findViewById(R.id.rb_need);
        rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        tv_invoice_begin = (TextView) findViewById(R.id.tv_invoice_begin);
        ll_invoice_begin = (LinearLayout) findViewById(R.id.ll_invoice_begin);
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        et_fapiao = (EditText) findViewById(R.id.et_fapiao);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
    }

    private void initData() {

    }

    private void initEvent() {
        rg_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A checked id other than rb_no or rb_need is ignored, and the section keeps its
                // last visibility.
                switch (checkedId) {
                    case R.id.rb_no:
                        rb_no.setChecked(true);
                        ll_invoice_begin.setVisibility(View.GONE);
                        tv_invoice_begin.setVisibility(View.GONE);
                        break;
                    case R.id.rb_need:
                        rb_need.setChecked(true);
                        ll_invoice_begin.setVisibility(View.VISIBLE);
                        tv_invoice_begin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                // fapiao starts empty, so the caller gets "" when neither rb_no nor rb_need is
                // checked, or when rb_need is checked but neither person nor company is.
                String fapiao = "";
                if (rb_no.isChecked()) {
                    fapiao = "无";
                }
                if (rb_need.isChecked()) {
                    if (rb_personal.isChecked()) {
                        fapiao = "个人";
                    }
                    if (rb_company.isChecked()) {
                        // A blank company name shows a toast and returns early, so the screen
                        // stays open; otherwise the typed name itself, not a fixed label, is sent
                        // back.
                        if (TextUtils.isEmpty(et_fapiao.getText().toString())) {
                            ToastUtil.showToast("请输入公司名称");
                            return;
                        }
                        fapiao = et_fapiao.getText().toString();
                    }
                }
                data.putExtra("fapiao", fapiao);

                // Callers must check for RESULT_FIRST_USER, not RESULT_OK, to read the choice.
                setResult(RESULT_FIRST_USER, data);
                finish();
            }
        });

    }
}
