/*
 * Builds an AlertDialog that lists the given DiscoverBean items through TitleAdapter. Tapping an
 * item sends its position to the callback and then dismisses the dialog. Tapping the background
 * only dismisses it. The constructor builds the dialog, and show() displays it. setCallBack must
 * be called before an item is tapped.
 */
package com.zalbenia.huasenji.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.adapter.tongpao.TitleAdapter;
import com.zalbenia.huasenji.bean.DiscoverBean;

import java.util.List;

public class SelectTitleDialog {
    private Context context;
    private AlertDialog dialog;
    private String str;
    private SelectTitleCallBack callBack;
    private List<DiscoverBean> list;

    public SelectTitleDialog(Context context, List<DiscoverBean> list) {
        this.context = context;
        // The list is handed to TitleAdapter as given, so positions reported later index into this
        // same list.
        this.list = list;
        showDialog();
    }

    public void setCallBack(SelectTitleCallBack callBack) {
        this.callBack = callBack;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void showDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        dialog = adb.create();
        View view = View.inflate(context, R.layout.dialog_title, null);
        // Setting the background here replaces whatever background the layout declares on its
        // root.
        view.setBackgroundResource(R.mipmap.dialog_ok);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(new TitleAdapter(context, list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row's adapter index; for a list of three titles it ranges
                // from 0 to 2.
                callBack.selectTitle(position);
                dialog.dismiss();
            }
        });
        initAnmitation(view);
        // This listener catches taps on the root view outside the list rows and closes the dialog
        // without reporting a selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
    }

    /**
     * Puts an empty background behind the window and dims what lies behind it to half. The content
     * then scales vertically from its centre, from 0 to full height over 500 ms.
     */
    private void initAnmitation(View view) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleAnimation.setDuration(500);
        view.startAnimation(scaleAnimation);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Implemented by the owner to receive the index of the chosen title.
     */
    public interface SelectTitleCallBack {
        void selectTitle(int index);
    }
}
