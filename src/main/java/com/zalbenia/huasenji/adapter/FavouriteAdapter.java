/*
 * Shows a CollectionActivity's favourites as rows with a square image, name, two price texts and a
 * selection icon that is visible only in edit mode. Each bean's flag holds its selection. Tapping
 * the icon flips the flag, redraws the list, rebuilds the activity's comma-separated ids string
 * from the selected beans, and reports through CallBack whether every bean is selected. chioseAll
 * and clearAll set every flag at once without redrawing, so the caller has to call
 * notifyDataSetChanged afterwards.
 */
package com.zalbenia.huasenji.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.my.CollectionActivity;
import com.zalbenia.huasenji.bean.FavouriteBean;
import com.zalbenia.huasenji.util.CallBack;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavouriteAdapter extends BaseAdapter {
    private List<FavouriteBean> list = null;
    private CollectionActivity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Changed with setEdit; the icon's visibility only follows it on the next getView pass.
     */
    private boolean isEdit;
    /**
     * Set through callBack(...); it must be set before the first icon tap, because the tap handler
     * calls it directly.
     */
    private CallBack callBack;
    public FavouriteAdapter(CollectionActivity activity ,List<FavouriteBean> list) {
        this.list = list ;
        this.activity = activity ;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public List<FavouriteBean> getList() {
        return list;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setList(List<FavouriteBean> list) {
        this.list = list;
    }

    public CollectionActivity getActivity() {
        return activity;
    }

    public void setActivity(CollectionActivity activity) {
        this.activity = activity;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_collection_item, parent,false);
            holder.productimg = (ImageView) convertView.findViewById(R.id.productimg);
            holder.chiose = (ImageView) convertView.findViewById(R.id.chiose);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.price_white = (TextView) convertView.findViewById(R.id.price_white);

            //得到ImageView的布局属性
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.productimg.getLayoutParams());
            layoutParams.height = getImageWidth();
            layoutParams.width = getImageWidth();
            holder.productimg.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind, so recycled rows follow the current edit mode.
        if(isEdit){
            holder.chiose.setVisibility(View.VISIBLE);
        }else{
            holder.chiose.setVisibility(View.GONE);
        }

        if(getList()  != null && getList().size() > 0){

            // The flag picks the checked or unchecked icon, even when the icon is hidden outside
            // edit mode.
            if(getList().get(position).getFalge()){
                holder.chiose.setImageResource(R.mipmap.chiose_all_ok);
            }else{
                holder.chiose.setImageResource(R.mipmap.chiose_all_no);
            }
            // The discount price is shown struck through, while price_white shows the degree
            // followed by the original price.
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); /**设置删除线*/
            holder.price.setText(""+getList().get(position).getDiscountprice());
            holder.price_white.setText(getList().get(position).getDegree() + "￥" +getList().get(position).getOriginprice());
            holder.name.setText(getList().get(position).getName());
            ImageLoader.getInstance().displayImage(getList().get(position).getImageurl(),holder.productimg, Options.getListOptions());

        }
        // The final position ties the tap to the bean this row currently shows.
        holder.chiose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getList().get(position).getFalge()){
                    getList().get(position).setFalge(false);
                }else{
                    getList().get(position).setFalge(true);
                }

                // Redrawing first makes the flipped icon appear before the ids are rebuilt.
                notifyDataSetChanged();// 重新加载数据


                //编辑，删除 选中的id
                boolean flage = true;
                // ids is rebuilt from scratch: selected ids 4 and 9 give "4,9," with a trailing
                // comma. flage stays true only if no bean is unselected.
                activity.ids = "";
                for(FavouriteBean bean : getList()){
                    if(!bean.getFalge() ){
                        flage =  false;
                    }else{
                        activity.ids += bean.getId()+",";
                    }
                }
                // Passes true when all beans are selected, so the owner can update a select-all
                // control.
                callBack.execute(flage);


            }
        });

        return convertView;
    }
    public static class ViewHolder{
        ImageView productimg;
        ImageView chiose;
        TextView name;
        TextView price;
        TextView price_white;

    }
    /**
     * Marks every bean as selected and rebuilds ids to match: ids 1, 2 and 3 give "1,2,3,".
     */
    public void chioseAll(){
        activity.ids = "";
        for(int i = 0 ;i<getList().size();i++){
            getList().get(i).setFalge(true);
            activity.ids += getList().get(i).getId()+",";
        }
    }
    /**
     * Only resets the selection flags; ids and the callback are left untouched.
     */
    public void clearAll(){
        for(int i = 0 ;i<getList().size();i++){
            getList().get(i).setFalge(false);
        }
    }
    public void callBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * The side of the square image is the display width in pixels minus 30 dp. If dip2px returns
     * 90 for 30 dp, a 1080-pixel display gives 990.
     */
    private int getImageWidth() {
        // 得到窗口管理器对象
        WindowManager wm = activity.getWindowManager();
        // 通过窗口管理器对象获得手机的宽度
        int phoneWith = wm.getDefaultDisplay().getWidth();
        int width = phoneWith - CommonUtil.dip2px(activity, (3 * 10));
        return width;
    }

}
