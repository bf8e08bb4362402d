/*
 * RecyclerView adapter that shows one image per advertisement. Each image is loaded by URL through
 * the shared ImageLoader into a view inflated from item_invp. The list is held by reference, so
 * whoever changes it must call a notify method afterwards.
 */
package com.zalbenia.huasenji.activity.life;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.AdvertisementBean;
import com.zalbenia.huasenji.util.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The advertisements' pictures, one below the other.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private Context context;
    private List<AdvertisementBean> list;

    public MainAdapter(Context context, List<AdvertisementBean> list) {
        this.context = context;
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_lunbo;

        ViewHolder(View itemView) {
            super(itemView);
            iv_lunbo = (ImageView) itemView.findViewById(R.id.iv_lunbo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the layout params
        // still come from the parent.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invp, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same Options.getListOptions() that MyApplication sets as the loader's default.
        ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.iv_lunbo, Options.getListOptions());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
