/*
 * Shows LifeCommentBean comments in rows. Each row holds the author, avatar, time and text, plus a
 * nested MyListview of replies fed by LifeCommentChildAdapter. getView reuses rows through the
 * ViewHolder tag and shows at most two replies until the bean's showAll flag is set. Tapping the
 * more link sets that flag on the bean, so later binds keep the full reply list. Tapping a row
 * passes its comment id to the CommentItemCallBack that the owner installs with setCallBack.
 */
package com.zalbenia.huasenji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.bean.LifeCommentBean;
import com.zalbenia.huasenji.util.CommonUtil;
import com.zalbenia.huasenji.util.MyListview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LifeCommentAdapter extends BaseAdapter {
    private Context context;
    private List<LifeCommentBean> list;
    public LifeCommentAdapter(Context context, List<LifeCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    private CommentItemCallBack callBack;

    public void setCallBack(CommentItemCallBack callBack) {
        this.callBack = callBack;
    }

    public interface CommentItemCallBack {
        void selectItem(String comId);
    }

    public LifeCommentAdapter(List<LifeCommentBean> list) {
        this.list = list;
    }

    public List<LifeCommentBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so callers reach rows
        // through getList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ params from the XML are not applied
            // and the ListView's defaults are used.
            view = View.inflate(context, R.layout.adapter_life_comments, null);
            holder = new ViewHolder();
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.listview = (MyListview) view.findViewById(R.id.listview);
            holder.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            holder.tv_more_comments = (TextView) view.findViewById(R.id.tv_more_comments);
            holder.tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Null entries are skipped, leaving the row exactly as getView received it.
        if (list.get(position)!=null){
            holder.tv_content.setText(list.get(position).getContent());
            holder.tv_name.setText(list.get(position).getNickName());
            holder.tv_comment_time.setText(list.get(position).getComTime()+"");
            // The image load is started first; when CommonUtil.isResponseStrNull reports the URL
            // as empty, the default avatar is set afterwards.
            ImageLoader.getInstance().displayImage(list.get(position).getHeadImg(),holder.iv_avatar);
            if (CommonUtil.isResponseStrNull(list.get(position).getHeadImg())) {
                holder.iv_avatar.setImageResource(R.mipmap.default_avatar);
            }
            if (list.get(position).getSecComments()!=null){
                // Collapsed view: with more than two replies, only the first two are shown and the
                // link is visible; for example, 5 replies show 2 plus the link, and 2 or fewer
                // show all with the link gone.
                if (!list.get(position).isShowAll()){
                    if (list.get(position).getSecComments().size()>2){
                        holder.tv_more_comments.setVisibility(View.VISIBLE);
                    }else{
                        holder.tv_more_comments.setVisibility(View.GONE);
                    }
                    // A new list holds the two shown replies, so the bean's own reply list is
                    // never trimmed.
                    List< LifeCommentBean> listSec = new ArrayList< LifeCommentBean>();
                    if (list.get(position).getSecComments().size()>2){
                        listSec.add(list.get(position).getSecComments().get(0));
                        listSec.add(list.get(position).getSecComments().get(1));
                        holder.listview.setAdapter(new LifeCommentChildAdapter(context, listSec));
                    }else{
                        holder.listview.setAdapter(new LifeCommentChildAdapter(context, list.get(position).getSecComments()));
                    }
                }else{
                    // Expanded view once showAll is set: every reply is handed to the child
                    // adapter.
                    holder.listview.setAdapter(new LifeCommentChildAdapter(context, list.get(position).getSecComments()));
                }
            }else{
                // A recycled row keeps neither the replies nor the "more" link of its last comment.
                holder.tv_more_comments.setVisibility(View.GONE);
                holder.listview.setAdapter(null);
            }
            // The tap stores showAll on the bean, not on the row, so the expansion survives
            // scrolling and recycling. The child adapter is swapped at once, so the row updates
            // without a full refresh.
            holder.tv_more_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(position).setShowAll(true);
                    holder.listview.setAdapter(new LifeCommentChildAdapter(context, list.get(position).getSecComments()));
                    holder.tv_more_comments.setVisibility(View.GONE);
                }
            });
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // callBack has to be set before rows are tapped; it receives the comment's id
                   // string.
                   callBack.selectItem(list.get(position).getId());
                }
            });

        }
        return view;
    }


    private class ViewHolder{
        private  LinearLayout ll_parent;
        private TextView tv_content,tv_name,tv_more_comments,tv_comment_time;
        private MyListview listview;
        private ImageView iv_avatar;
    }
}
