/*
 * Binds comment notifications into rows whose single item view holds two blocks: type "0" shows
 * the user's own comment with a circular avatar, and any other type shows a reply block naming the
 * replier. Both kinds then share the title, time and a center-cropped cover, and five child views
 * forward their taps to the adapter's child-click listener.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.ui.widget.CircleTransform;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public CommentAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {

        bindComment(helper, item);

    }

    protected void bindComment(BaseViewHolder helper, Comment item){


        // getType() must not be null because equals is called on it; "1" or any value other than
        // "0" falls into the reply branch.
        if (item.getType().equals("0")){
            helper.setVisible(R.id.rl_pinlun,true);
            helper.setVisible(R.id.rl_answer,false);
            helper.setText(R.id.tv_comment,item.getContent());
            ImageView iv_head = helper.getView(R.id.iv_head);
            // If the avatar fails to load, the headportrait drawable is shown instead.
            Glide.with(mContext)
                    .load(item.getImgHead())
                    .error(R.drawable.headportrait)
                    .transform(new CircleTransform(mContext))
                    .into(iv_head);
        }else {
            helper.setVisible(R.id.rl_pinlun,false);
            helper.setVisible(R.id.rl_answer,true);
            helper.setText(R.id.tv_content,item.getContent());
            // tv_name shows the username followed by the fixed suffix 回复了你：, so an empty username
            // leaves only the suffix.
            helper.setText(R.id.tv_name,item.getUsername()+"回复了你：");
        }
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_time,item.getTime());



        ImageView iv_cover = helper.getView(R.id.iv_cover);
        Glide.with(mContext)
                .load(item.getPic())
                .centerCrop()
                .into(iv_cover);

        helper.addOnClickListener(R.id.iv_delte);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.tv_name);
        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.tv_title);
    }
}
