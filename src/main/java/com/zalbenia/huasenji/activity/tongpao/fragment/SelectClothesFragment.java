/*
 * Lets the user pick an item from their wardrobe and then moves the host activity to its map.
 * initData posts to the wardrobe endpoint, parses "goods" into HistoryBean items, and shows them
 * in a ViewPager through AdPageAdaper. Each of the two buttons stores the pid of the item on the
 * current pager page as "Today_pid" and a boolean "isDefned". iv_tongpao stores false and
 * iv_defend_same stores true. Both then call gotoMap, which needs the host to be TongPaoActivity.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.TongPaoActivity;
import com.zalbenia.huasenji.adapter.AdPageAdaper;
import com.zalbenia.huasenji.bean.HistoryBean;
import com.zalbenia.huasenji.bean.MyMap;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.HttpUtil;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectClothesFragment extends BaseFragment{

    private ViewPager viewPager;
    private ImageView iv_tongpao;
    private ImageView iv_defend_same;

    /**
     * The same list backs the pager adapter and both click handlers, so pager positions line up
     * with list indices.
     */
    private List<HistoryBean> list;
    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.activity_select_clothes,null);
        iv_defend_same = (ImageView) view.findViewById(R.id.iv_defend_same);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        iv_tongpao = (ImageView) view.findViewById(R.id.iv_tongpao);
        return view;
    }

    @Override
    protected void initData() {
        getJinkuData();
    }

    protected void initEvent(){
        iv_tongpao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list is set only by a wardrobe response with code OK. Until then, or with an
                // empty wardrobe, the tap does nothing; the index comes from the pager's current page.
                if (list == null || list.isEmpty()) return;
                // The pid is turned into a string by appending "". Both preferences are written
                // before the activity switches to the map.
                PreferenceUtils.setPrefString(getActivity(),"Today_pid",list.get(viewPager.getCurrentItem()).getPid()+"");
                PreferenceUtils.setPrefBoolean(getActivity(),"isDefned",false);
                gotoMap();
            }
        });
        iv_defend_same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null || list.isEmpty()) return;
                PreferenceUtils.setPrefString(getActivity(),"Today_pid",list.get(viewPager.getCurrentItem()).getPid()+"");
                PreferenceUtils.setPrefBoolean(getActivity(),"isDefned",true);
                gotoMap();
            }
        });
    }

    public void gotoMap(){
        // The cast needs the host to be TongPaoActivity. Any other host throws ClassCastException.
        TongPaoActivity activity = (TongPaoActivity)getActivity();
        activity.switchMap();
    }

    private void getJinkuData() {
        try {
            // Unlike the other screens here, no progress dialog is shown. Failures fall through to
            // the library's default handler, and a non-OK code is ignored without a toast.
            HttpUtil.post(getActivity(), "http://api.app.example//user/wardrobe", 
                    new ByteArrayEntity(JSON.toJSONString(new MyMap()).getBytes("UTF-8")), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        if(Constant.OK ==  response.getInt("code")){
                            // list is reassigned before the null check, so a null parse leaves it
                            // null and both buttons stay no-ops. A missing "goods" key throws a
                            // JSONException, which is only printed and leaves list unchanged.
                            list = JSON.parseArray(response.getString("goods"), HistoryBean.class);
                            if(list != null){
                                viewPager.setAdapter(new AdPageAdaper(getActivity(),list));
                            }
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

}
