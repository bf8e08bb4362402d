/*
 * Binds a list of LifeBean places into adapter_life_1 rows for a ListView and wires up each row's
 * three action images. getView reuses a recycled row through the ViewHolder in its tag. It fills
 * the text, the first image and a like icon from the bean at that position, then sets fresh click
 * listeners. One listener hands the telephone number to the owner's CallBack. Another opens a
 * map-app chooser, or a browser route page built by getUrl. The third starts DetailsActivity. All
 * listeners read the shared list only when tapped, so they see whatever the list holds at that
 * moment.
 */
package com.zalbenia.huasenji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.fenduo.DetailsActivity;
import com.zalbenia.huasenji.bean.LifeBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.StartMapUtil;
import com.zalbenia.huasenji.view.SelectMapDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LifeAdapter extends BaseAdapter {
    private Context context;           // 上下文对象
    private List<LifeBean> list = null;
    private LayoutInflater inflater;   // 转换器

    public LifeAdapter(Context context, List<LifeBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Owner-supplied handler for the lijiyuyue image; it has to be set before that image is
     * tapped, because the listener calls it directly with the row's telephone string.
     */
    private CallBack callBack;
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack {
        void showCall(String tel);
    }

    public List<LifeBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying the view; call notifyDataSetChanged afterwards
     * so getCount and getView use the new data.
     */
    public void setList(List<LifeBean> list) {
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
        // Reads the list directly, so the list must be non-null whenever the ListView asks for a
        // count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate against parent for its layout params but with attachToRoot
        // false, since the ListView attaches rows itself. The found children are cached in the tag
        // so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_life_1, parent, false);
            holder.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tv_special = (TextView) convertView.findViewById(R.id.tv_special);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.lijiyuyue = (ImageView) convertView.findViewById(R.id.lijiyuyue);
            holder.daohang = (ImageView) convertView.findViewById(R.id.daohang);
            holder.dianneishijing = (ImageView) convertView.findViewById(R.id.dianneishijing);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first URL is loaded; with a null or empty list no load starts and iv_show keeps
        // whatever it showed before.
        if (list.get(position).getImgsUrl() != null && list.get(position).getImgsUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(list.get(position).getImgsUrl().get(0), holder.iv_show);
        }
        holder.tv_title.setText(list.get(position).getName());
        // The description is parsed as HTML, so markup in it renders as styled text instead of
        // literal tags.
        holder.tv_desc.setText(Html.fromHtml(list.get(position).getDescription()));
        holder.address.setText(list.get(position).getAddrDetail());
        holder.distance.setText(list.get(position).getDistance()+"");
        holder.name.setText(list.get(position).getBrand());
        holder.tv_comment.setText(list.get(position).getComNum()+"");
        Drawable unliked = context.getResources().getDrawable(R.mipmap.zan_small_0);
        Drawable liked = context.getResources().getDrawable(R.mipmap.zan_small_1);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is sized
        // to its minimum width and height first.
        unliked.setBounds(0, 0, unliked.getMinimumWidth(), unliked.getMinimumHeight());
        liked.setBounds(0, 0, liked.getMinimumWidth(), liked.getMinimumHeight());
        // Any positive count picks the filled icon: likeNum 3 shows liked with 3, while 0 shows
        // unliked with 0.
        if (list.get(position).getLikeNum()>0){
            holder.tv_zan.setCompoundDrawables(liked, null, null, null);
        }else{
            holder.tv_zan.setCompoundDrawables(unliked, null, null, null);
        }
        // likeNum is numeric (it is compared with 0); prefixing an empty string passes text,
        // whereas setText(int) would look the number up as a string resource id.
        holder.tv_zan.setText(""+list.get(position).getLikeNum());

        // Listeners are set on every bind so that, on a recycled row, they replace the old ones
        // and capture this call's position.
        holder.lijiyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.showCall(list.get(position).getTelephone());
            }
        });

        holder.daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either of the two checked map-app packages is installed, the user picks one
                // in SelectMapDialog; otherwise a browser route page opens.
                if ((CommonUtil.isInstallByread("com.baidu.BaiduMap") || (CommonUtil.isInstallByread("com.autonavi.minimap")))) {
                    SelectMapDialog dialog = new SelectMapDialog(context);
                    dialog.show();
                    dialog.setCallBack(new SelectMapDialog.SelectMapCallBack() {
                        @Override
                        public void selectMap(int index) {
                            // Each choice reads its own coordinate pair from the bean: index 0
                            // passes the gaode latitude and longitude, index 1 the plain latitude
                            // and longitude, and any other index does nothing.
                            switch (index) {
                                case 0:
                                    StartMapUtil.gaodeMap(context, list.get(position).getName(), list.get(position).getGaode_latitude(), list.get(position).getGaode_longitude());
                                    break;
                                case 1:
                                    StartMapUtil.baidueMap(context, list.get(position).getName(), list.get(position).getLatitude(), list.get(position).getLongitude());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // The fallback passes a fixed city string as the region of the route page.
                    goToWeb(getUrl(list.get(position).getLatitude(), list.get(position).getLongitude(), list.get(position).getName(), "上海"));
                }
            }
        });
        holder.dianneishijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean id is a string parsed to int for the sid extra, so a non-numeric id
                // throws NumberFormatException on tap; the life extra goes along with it.
                context.startActivity(new Intent(context, DetailsActivity.class)
                        .putExtra("sid", Integer.parseInt(list.get(position).getId()))
                        .putExtra("life","life"));

            }
        });
        return convertView;
    }
    public static class ViewHolder {
        ImageView iv_show, iv_type, dianneishijing;
        TextView tv_title, tv_desc, tv_special, address, distance, name, tv_zan, tv_comment;
        ImageView lijiyuyue, daohang;
    }

    /**
     * 计算图片的宽,为屏幕宽-marin 的宽
     *
     * @return 图片的宽
     */
    private int getImageViewWidth() {
        // The cast requires the context to be an Activity, else ClassCastException. The result is
        // the default display's width minus CommonUtil.dip2px(context, 70).
        Activity activity = (Activity) context;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageWidth = screenWidth - CommonUtil.dip2px(context, 70);
        return imageWidth;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, started from the adapter's
     * context.
     */
    private void goToWeb(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    private String getUrl(String desLatitude, String desLongitude, String desName, String city) {
        // The origin is read from Constant.latitude and Constant.longitude right after
        // CommonUtil.getLocation is called; the destination is given by name, and city goes into
        // the region parameter.
        CommonUtil.getLocation(context);
        String url = "http://api.map.baidu.com/direction?origin=latlng:"+Constant.latitude+","+Constant.longitude+"|name:我的位置&destination="+desName+"&mode=driving&region="+city+"&output=html&src=yourCompanyName|yourAppName";
        return url;
    }
}
