/*
 * Binds a list of FenDuoBean store records to list rows showing name, address, opening hours and a
 * picture, plus three tappable icons. Rows are recycled through a ViewHolder kept in the view's
 * tag, so getView resets each visibility it touches for every position. The detail and appointment
 * icons start activities with the record's id as the "sid" extra. The navigation icon either opens
 * SelectMapDialog or, when the install check fails for both packages, sends a URL built by getUrl
 * to the browser through goToWeb.
 */
package com.zalbenia.huasenji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.fenduo.DetailsActivity;
import com.zalbenia.huasenji.activity.my.AppointmentActivity;
import com.zalbenia.huasenji.bean.FenDuoBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.StartMapUtil;
import com.zalbenia.huasenji.view.SelectMapDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FenDuoAdapter extends BaseAdapter {
    /**
     * The list is held by reference. setList only swaps it, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    private List<FenDuoBean> list = null;
    private Context context;
    private LayoutInflater inflater;
    private int width;

    public FenDuoAdapter(Context context, List<FenDuoBean> list) {
        this.list = list;

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The cast throws ClassCastException if the adapter is built with a context that is not an
        // Activity, such as the application context.
        Activity activity = (Activity) context;
         // Screen width in pixels, read once when the adapter is built.
         width = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public List<FenDuoBean> getList() {
        return list;
    }

    public void setList(List<FenDuoBean> list) {
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a new row. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_fenduo_item, parent,
                    false);
            holder.footer_rl = (RelativeLayout) convertView.findViewById(R.id.footer_rl);
            holder.fenduo_iv = (ImageView) convertView.findViewById(R.id.fenduo_iv);
            holder.dianneishijing = (ImageView) convertView.findViewById(R.id.dianneishijing);
            holder.iv_shop_show = (ImageView) convertView.findViewById(R.id.iv_shop_show);
            holder.lijiyuyue = (ImageView) convertView.findViewById(R.id.lijiyuyue);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.storename = (TextView) convertView.findViewById(R.id.storename);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.daohang = (ImageView) convertView.findViewById(R.id.daohang);
            holder.webview = (WebView) convertView.findViewById(R.id.webview);
            // Colour 0 is fully transparent, and alpha 0 on the resulting background lets the row
            // show through behind the loaded page.
            holder.webview.setBackgroundColor(0);
            holder.webview.getBackground().setAlpha(0);
            // setInitialScale takes a percentage, so the page opens at 170% zoom.
            holder.webview.setInitialScale(170);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record with id 1 hides fenduo_iv and shows footer_rl, and every other id does the
        // reverse. Both branches set both views because a recycled row may still carry the other
        // state.
        if (getList().get(position).getId()==1) {
            holder.fenduo_iv.setVisibility(View.GONE);
            holder.footer_rl.setVisibility(View.VISIBLE);
        } else {
            holder.fenduo_iv.setVisibility(View.VISIBLE);
            holder.footer_rl.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled row acts on its current position,
        // captured through the final parameter.
        holder.dianneishijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), DetailsActivity.class).putExtra("sid",list.get(position).getId()));
            }
        });
        holder.lijiyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), AppointmentActivity.class).putExtra("sid",list.get(position).getId()));
            }
        });
        holder.daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is offered if CommonUtil.isInstallByread returns true for either
                // package name; otherwise the web route is used.
                if (CommonUtil.isInstallByread("com.baidu.BaiduMap") || CommonUtil.isInstallByread("com.autonavi.minimap")){
                    SelectMapDialog dialog = new SelectMapDialog(context);
                    dialog.show();
                    dialog.setCallBack(new SelectMapDialog.SelectMapCallBack() {
                        @Override
                        public void selectMap(int code) {
                            // Code 0 passes the gaode_ coordinates and code 1 the plain latitude
                            // and longitude; any other code does nothing.
                            switch (code) {
                                case 0:
                                    StartMapUtil.gaodeMap(context, list.get(position).getName(),list.get(position).getGaode_latitude(),list.get(position).getGaode_longitude());
                                    break;
                                case 1:
                                    StartMapUtil.baidueMap(context, list.get(position).getName(),list.get(position).getLatitude(),list.get(position).getLongitude());
                                    break;
                            }
                        }
                    });
                } else {
                    // Latitude, longitude, name and city are passed in that order, matching
                    // getUrl's parameters.
                    goToWeb(getUrl(list.get(position).getLatitude(),list.get(position).getLongitude(),list.get(position).getName(),list.get(position).getCity()));
                }
            }
        });
        // With a null picture neither branch runs, so a recycled row keeps the previous row's
        // image and visibility.
        if (list.get(position).getPicture()!=null){
            // A URL ending in ".gif" loads in the web view, which can animate it; any other
            // picture goes through ImageLoader into iv_shop_show. The test is case-sensitive, so
            // ".GIF" takes the ImageLoader path.
            if (list.get(position).getPicture().endsWith(".gif")) {
                holder.webview.loadUrl(list.get(position).getPicture());
                holder.iv_shop_show.setVisibility(View.GONE);
                holder.webview.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.getInstance().displayImage(list.get(position).getPicture(), holder.iv_shop_show);
                holder.iv_shop_show.setVisibility(View.VISIBLE);
                holder.webview.setVisibility(View.GONE);
            }
        }
        holder.storename.setText(list.get(position).getName());
        holder.address.setText(list.get(position).getAddress());
        // With start_at 9 and end_at 18 the text reads 营业时间9:00-18:00.
        holder.time.setText("营业时间"+list.get(position).getStart_at()+":00-"+list.get(position).getEnd_at()+":00");
        return convertView;
    }

    /**
     * Holds the child views of one row so findViewById runs only at inflation.
     */
    public static class ViewHolder {
        RelativeLayout footer_rl;
        ImageView fenduo_iv,dianneishijing,iv_shop_show,lijiyuyue,daohang;
        TextView time,storename,address;
        WebView webview;
    }

    /**
     * Screen width in pixels less 70 dp converted through CommonUtil.dip2px.
     */
    private int getImageViewWidth() {
        Activity activity = (Activity) context;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = screenWidth - CommonUtil.dip2px(context, 70);
        return imageWidth;
    }
    /**
     * The whole URL from getUrl is handed to CommonUtil.goToBrower.
     */
    private void goToWeb(String url) {
        CommonUtil.goToBrower(context, url);
    }

    /**
     * 目的地就把店名设立就好
     */
    private String getUrl(String  desLatitude, String  desLongitude, String desName, String regoin){
        // The origin, labelled "我的位置", is the device's position, kept in Constant.
        CommonUtil.getLocation(context);
        // The origin joins "latlng:" and "name:" with "|". The destination is desName alone, and
        // regoin becomes the region parameter; all values are concatenated as given.
        String url = "http://api.map.baidu.com/direction" +
                "?origin="+"latlng:"+ Constant.latitude+","+Constant.longitude+ "|name:我的位置&" +
                "destination="+desName+"&mode=driving&region="+regoin+"&output=html&src=yourCompanyName|yourAppName";
        return url;
    }


}
