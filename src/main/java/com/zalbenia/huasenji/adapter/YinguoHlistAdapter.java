/*
 * Supplies a fixed strip of twelve category icons and labels, and keeps one selected index that a
 * tap changes. The labels and the two icon arrays are parallel by index: resources holds each
 * plain icon and resources_1 the highlighted one. getView shows the highlighted icon and the label
 * only at the selected index. Each icon's click listener moves the selection, redraws every row
 * through notifyDataSetChanged and plays a scale animation on the tapped icon. getSelectType lets
 * the host read the current label.
 */
package com.zalbenia.huasenji.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

/**
 * 类型选择列表适配器
 */
public class YinguoHlistAdapter extends BaseAdapter {
    /**
     * Starts at index 3, so getSelectType returns "决策" before any tap. It must stay within 0..11,
     * because it indexes types and both icon arrays.
     */
    private int selectPosition = 3;
    private String[] types = new String[]{"求名", "事业", "经商", "决策", "外出", "婚恋", "运势", "家运", "疾病", "子女", "胎孕", "财运"};
    private Context context;

    public YinguoHlistAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arrays must keep the same length and order as types, because getView indexes all three
     * with the same position.
     */
    int[] resources = new int[]{R.mipmap.position_0, R.mipmap.position_1, R.mipmap.position_2, R.mipmap.position_3, R.mipmap.position_4, R.mipmap.position_5, R.mipmap.position_6, R.mipmap.position_7, R.mipmap.position_8, R.mipmap.position_9, R.mipmap.position_10, R.mipmap.position_11};
    int[] resources_1 = new int[]{R.mipmap.position_0_1, R.mipmap.position_1_1, R.mipmap.position_2_1, R.mipmap.position_3_1, R.mipmap.position_4_1, R.mipmap.position_5_1, R.mipmap.position_6_1, R.mipmap.position_7_1, R.mipmap.position_8_1, R.mipmap.position_9_1, R.mipmap.position_10_1, R.mipmap.position_11_1};

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_yinguo_types, null);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_types = (TextView) convertView.findViewById(R.id.tv_types);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_type.setImageResource(resources[position]);
        holder.tv_types.setText(types[position]);
        // Both branches set visibility and icon, since a recycled row may still carry another
        // row's selected state. INVISIBLE keeps the label's space, so the row keeps its size.
        if (selectPosition == position) {
            holder.tv_types.setVisibility(View.VISIBLE);
            holder.iv_type.setImageResource(resources_1[position]);
        }else{
            holder.tv_types.setVisibility(View.INVISIBLE);
            holder.iv_type.setImageResource(resources[position]);
        }
        final ViewHolder finalHolder = holder;
        // A new listener is bound on every call, so it captures this row's position and holder.
        holder.iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                notifyDataSetChanged();
                //定义放大和缩小动画
                Animator animator = AnimatorInflater.loadAnimator(context, R.animator.anim_scale_one_half);
                animator.setDuration(1000);
                // With the pivot at the top edge, the scale grows downward from the icon's top.
                // The 1000 ms set above replaces any duration the animator resource declares.
                finalHolder.iv_type.setPivotY(0);
                finalHolder.iv_type.invalidate();
                //演示动画(需要动画的对象)
                animator.setTarget(finalHolder.iv_type);
                //启动动画
                animator.start();
            }
        });
        return convertView;
    }

    /**
     * Returns the label at the current selection; after the icon at index 4 is tapped, this gives
     * "外出".
     */
    public String getSelectType(){
        return types[selectPosition];
    }

    private class ViewHolder {
        private ImageView iv_type;
        private TextView tv_types;
    }
}
