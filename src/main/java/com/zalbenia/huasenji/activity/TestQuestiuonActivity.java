/*
 * Runs a feedback questionnaire screen. On creation it looks up its radio groups, check boxes and
 * list view, fetches the question list from the server into listQuestion and shows it through a
 * QuestionAdapter. It then wires listeners that switch each option's left icon between select_0
 * and select_1. Submitting reads listQuestion, posts a map from question id to the comma-joined
 * ids of the selected options, and shows one of two dialogs chosen by the server's answer flag.
 * Dismissing either dialog ends the activity, so submission relies on the earlier fetch having
 * filled listQuestion.
 */
package com.zalbenia.huasenji.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.BaseActivity;
import com.zalbenia.huasenji.adapter.QuestionAdapter;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.bean.QuestionBean;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.ToastUtil;
import com.zalbenia.huasenji.view.FixedScrollbarThumbView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈界面
 */
public class TestQuestiuonActivity extends BaseActivity {
    private FixedScrollbarThumbView listview;
    private SeekBar sb_right;
    private RadioGroup rg_1;
    private RadioGroup rg_3;
    private RadioGroup rg_4;
    private RadioGroup rg_5;
    private CheckBox cb_0;
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private RadioButton rb_1_0;
    private RadioButton rb_1_1;
    private RadioButton rb_3_0;
    private RadioButton rb_3_1;
    private RadioButton rb_4_0;
    private RadioButton rb_4_1;
    private RadioButton rb_5_0;
    private RadioButton rb_5_1;
    /**
     * Null until getData receives a successful response with no tips; confirm iterates it to build
     * the answers.
     */
    private List<QuestionBean> listQuestion;//问题列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the window
        // content, or the framework rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_question);
        // initView must run before initEvent because the listeners are attached to the fields it
        // fills; initData only starts an asynchronous request.
        initView();
        initData();
        initEvent();
    }

    /**
     * Each two-option radio group gets the same handler: the checked button gets the select_1 icon
     * and its partner gets select_0, so exactly one icon per pair shows as chosen. Check boxes
     * simply mirror their own checked state onto their icon.
     */
    private void initEvent() {
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the group's two buttons, including the -1 a RadioGroup reports
                // when cleared, match no case and leave the icons unchanged.
                switch (checkedId) {
                    case R.id.rb_1_0:
                        rb_1_0.setChecked(true);
                        flushButton(true, rb_1_0);
                        flushButton(false, rb_1_1);
                        break;
                    case R.id.rb_1_1:
                        rb_1_1.setChecked(true);
                        flushButton(false, rb_1_0);
                        flushButton(true, rb_1_1);
                        break;
                }
            }
        });
        rg_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_3_0:
                        rb_3_0.setChecked(true);
                        flushButton(true, rb_3_0);
                        flushButton(false, rb_3_1);
                        break;
                    case R.id.rb_3_1:
                        rb_3_1.setChecked(true);
                        flushButton(false, rb_3_0);
                        flushButton(true, rb_3_1);
                        break;
                }
            }
        });
        rg_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_4_0:
                        rb_4_0.setChecked(true);
                        flushButton(true, rb_4_0);
                        flushButton(false, rb_4_1);
                        break;
                    case R.id.rb_4_1:
                        rb_4_1.setChecked(true);
                        flushButton(false, rb_4_0);
                        flushButton(true, rb_4_1);
                        break;
                }
            }
        });
        rg_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_5_0:
                        rb_5_0.setChecked(true);
                        flushButton(true, rb_5_0);
                        flushButton(false, rb_5_1);
                        break;
                    case R.id.rb_5_1:
                        rb_5_1.setChecked(true);
                        flushButton(false, rb_5_0);
                        flushButton(true, rb_5_1);
                        break;
                }
            }
        });

        cb_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flushButton(isChecked, buttonView);
            }
        });
        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flushButton(isChecked, buttonView);
            }
        });
        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flushButton(isChecked, buttonView);
            }
        });
        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flushButton(isChecked, buttonView);
            }
        });
    }

    private void initData() {
        getData();
    }

    /**
     * 获取反馈问题列表
     */
    private void getData() {
        // No entries are put into this map, so the request body is just its JSON serialization
        // with nothing added.
        MyMap params = new MyMap();
        try {
            // dialog is not declared here and comes from the superclass; it stays visible until
            // one of the callbacks below dismisses it.
            dialog.show();
            // getBytes with a charset name throws a checked UnsupportedEncodingException, which
            // the outer catch absorbs.
            HttpUtil.post(this, "http://app.example/feedback/question",
                    new ByteArrayEntity(JSON.toJSONString(params).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                dialog.dismiss();
                                // org.json getString throws JSONException for an absent key, so a
                                // success response must carry a tips field, even an empty one,
                                // before the question list can be read.
                                if ("1".equals(response.getString("code"))) {
                                    String tips = response.getString("tips");
                                    // A non-empty tips value means the questionnaire is not
                                    // offered; ShowTips shows a notice whose dismissal closes the
                                    // screen, and the list is never loaded.
                                    if(!TextUtils.isEmpty(tips)){
                                        ShowTips();
                                    }else {
                                        String question = response.getString("userquestioninfo");
                                        // fastjson parses the userquestioninfo string as a JSON
                                        // array of QuestionBean objects.
                                        listQuestion = JSON.parseArray(question, QuestionBean.class);
                                        // The adapter is set only when parsing yields a list;
                                        // otherwise the list view stays empty and listQuestion
                                        // stays null.
                                        if (listQuestion != null) {
                                            listview.setAdapter(new QuestionAdapter(context, listQuestion));
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(response.getString("errmsg"));
                                }
                            }catch (Error er){
                                er.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed request only hides the loading dialog, with no message to the
                        // user, and listQuestion keeps its previous value.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dialog.dismiss();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the question_dialog layout with its title replaced by the question_dialog_answered
     * string, and closes the activity when that dialog goes away.
     */
    private void ShowTips() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.question_dialog, null);
        TextView tv_title = (TextView)dialogView.findViewById(R.id.tv_qt_dialog);
        tv_title.setText(getResources().getString(R.string.question_dialog_answered));
        // This local dialog shadows the inherited loading dialog field, so the click handler below
        // dismisses only this notice.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before getWindow().setContentView because an AlertDialog installs its own
        // layout the first time it is shown, which would replace content set earlier.
        dialog.show();
        dialogView.findViewById(R.id.iv_qt_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // Finishing in the dismiss listener also covers dismissal by the back key or an outside
        // touch, not just the confirm image.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.getWindow().setContentView(dialogView);
    }

    private void initView() {
        rg_1 = (RadioGroup) findViewById(R.id.rg_1);
        rg_3 = (RadioGroup) findViewById(R.id.rg_3);
        rg_4 = (RadioGroup) findViewById(R.id.rg_4);
        rg_5 = (RadioGroup) findViewById(R.id.rg_5);
        cb_0 = (CheckBox) findViewById(R.id.cb_0);
        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_3 = (CheckBox) findViewById(R.id.cb_3);
        rb_1_0 = (RadioButton) findViewById(R.id.rb_1_0);
        rb_1_1 = (RadioButton) findViewById(R.id.rb_1_1);
        rb_3_0 = (RadioButton) findViewById(R.id.rb_3_0);
        rb_3_1 = (RadioButton) findViewById(R.id.rb_3_1);
        rb_4_0 = (RadioButton) findViewById(R.id.rb_4_0);
        rb_4_1 = (RadioButton) findViewById(R.id.rb_4_1);
        rb_5_0 = (RadioButton) findViewById(R.id.rb_5_0);
        rb_5_1 = (RadioButton) findViewById(R.id.rb_5_1);
        listview = (FixedScrollbarThumbView) findViewById(R.id.listview);
    }

    /**
     * Loads both icon drawables on every call and puts select_1 on the left when state is true,
     * select_0 otherwise.
     */
    public void flushButton(boolean state, CompoundButton view) {
        Drawable drawable_0 = getResources().getDrawable(R.mipmap.select_0);
        Drawable drawable_1 = getResources().getDrawable(R.mipmap.select_1);
        // setCompoundDrawables draws each drawable at its current bounds, so without these calls
        // both icons would have empty bounds and not appear.
        drawable_0.setBounds(0, 0, drawable_0.getMinimumWidth(), drawable_0.getMinimumHeight());
        drawable_1.setBounds(0, 0, drawable_1.getMinimumWidth(), drawable_1.getMinimumHeight());
        if (state) {
            view.setCompoundDrawables(drawable_1, null, null, null);
        } else
            view.setCompoundDrawables(drawable_0, null, null, null);
    }

    /**
     * Its public void signature with a single View parameter is the form a layout's
     * android:onClick attribute can bind to.
     */
    public void onClickConfirm(View view) {
        confirm();
    }

    /**
     * Builds the answers from the isSelect() flags on each question's items, not from the radio
     * groups or check boxes in this class, then posts them.
     */
    private void confirm() {
        try {
            MyMap params = new MyMap();
            // Keys are question ids turned into strings with +"", and each value is a comma-joined
            // list of the selected item ids.
            Map<String,String> answers = new HashMap<>();
            for(int i = 0; i<listQuestion.size();i++){

                // 将选中的选项id以逗号拼接
                String str = "";
                // Example: if the items with ids 3 and 7 are selected, str grows to "3,7," and the
                // trim below makes it "3,7".
                for(QuestionBean.QuestionItemBean item:listQuestion.get(i).getQuestion()){
                    if(item.isSelect()){
                        str=str+item.getId()+",";
                    }
                }
                // Removes only the trailing comma. A question with nothing selected keeps "" and
                // is still put into the map with an empty answer.
                if(str.length()>1){
                    str = str.substring(0,str.length()-1);
                }
                // A later question with the same id would overwrite the earlier entry in this
                // HashMap.
                answers.put(listQuestion.get(i).getId()+"",str);
            }
            // The answers map goes under the single key "params", and the whole wrapper is
            // serialized as the request body.
            params.put("params",answers);
            com.zalbenia.huasenji.util.Log.i("parasm","啦啦啦啦"+JSON.toJSONString(params));
            // Only a success callback is overridden here, so a failed submission shows nothing and
            // the screen stays open.
            HttpUtil.post(this, "http://app.example/feedback/answer",
                    new ByteArrayEntity(JSON.toJSONString(params).getBytes("UTF-8")),
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                if (response.toString() != null) {
                                    com.zalbenia.huasenji.util.Log.i("aa", response.toString());
                                    // getInt throws for a missing or non-numeric answer field, and
                                    // the catch below only prints it. A value of 1 shows
                                    // question_dialog, 0 shows question_error_dialog, and any
                                    // other value shows no dialog.
                                    if (response.getInt("answer")==1) {
                                        View dialogView = LayoutInflater.from(TestQuestiuonActivity.this).inflate(R.layout.question_dialog, null);
                                        final Dialog dialog = new AlertDialog.Builder(TestQuestiuonActivity.this).create();
                                        dialog.show();
                                        dialogView.findViewById(R.id.iv_qt_affirm).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        // As in ShowTips, the activity ends however this result
                                        // dialog is dismissed.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        });
                                        dialog.getWindow().setContentView(dialogView);
                                        com.zalbenia.huasenji.util.Log.i("aaa","11111111");
                                    }else if(response.getInt("answer")==0){
                                        com.zalbenia.huasenji.util.Log.i("aaa","0000000000");
                                        View dialogView = LayoutInflater.from(TestQuestiuonActivity.this).inflate(R.layout.question_error_dialog, null);
                                        final Dialog dialog = new AlertDialog.Builder(TestQuestiuonActivity.this).create();
                                        dialog.show();
                                        dialogView.findViewById(R.id.iv_qt_affirm).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                finish();
                                            }
                                        });
                                        // Content is set after show() for the same reason as the
                                        // first dialog, so the error layout replaces the
                                        // AlertDialog's default one.
                                        dialog.getWindow().setContentView(dialogView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
