/*
 * Shows a drop-down list under parent as soon as it is constructed, filled by KuaidiAdapter from
 * the given list. Tapping a row dismisses the popup and reports that row's position through
 * CountryCallBack.setCountry. The Context must be an Activity because it is cast. Any dismissal
 * sets the activity window's alpha back to 1.0, though nothing in this class lowers it.
 */
package com.zalbenia.huasenji.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.KuaidiAdapter;
import com.zalbenia.huasenji.bean.KuaiDiBean;

import java.util.List;

public class KuaidiPop {
    private int countryWidth;
    private Context context;
    private View parent;
    private PopupWindow popWindow;
    private List<KuaiDiBean> list;
    private CountryCallBack callBack;

    public void setCallBack(CountryCallBack callBack) {
        this.callBack = callBack;
    }

    public KuaidiPop(Context context, View parent, List<KuaiDiBean> list, int countryWidth) {
        this.context = context;
        this.parent = parent;
        this.list = list;
        this.countryWidth = countryWidth;
        initView();
    }

    private View initView() {
        final View view = View.inflate(context, R.layout.pop_kuaidi, null);
        // The width comes from the caller, and the height of 400 is in raw pixels, not dp.
        popWindow = new PopupWindow(view, countryWidth, 400);
        popWindow.setOutsideTouchable(true);
        final Activity activity = (Activity) context;
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new KuaidiAdapter(context, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // position indexes the list passed to the constructor, so the receiver can look up
                // the chosen KuaiDiBean there.
                callBack.setCountry(position);
            }
        });

        // The params object is captured here so the dismiss listener can write alpha back into the
        // same attributes.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();


        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });

        // Anchored directly below parent with no offset.
        popWindow.showAsDropDown(parent, 0, 0);
        return view;
    }

    public void disMiss() {

        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public boolean isShow() {

        // popWindow is set during construction, so this normally reports the real showing state.
        if (popWindow != null) {
            return popWindow.isShowing();
        } else {
            return false;
        }
    }

    public interface CountryCallBack {
        public void setCountry(int position);
    }
}
