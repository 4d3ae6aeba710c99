/*
 * Lists a person's videos with BaseQuickAdapter. convert passes each VideosBean to bindVideo.
 * bindVideo loads the cover into iv_cover through Glide, then fills the title, the view count with
 * the suffix 次观看, and the comment count.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.PersonBean;
import com.galtavel.yingshi.ui.widget.CircleTransform;

import java.util.List;

/**
 * 个人主页
 * 视频内容适配器
 */

public class VideoAdapter extends BaseQuickAdapter<PersonBean.DataBean.VideosBean, BaseViewHolder> {
     /**
      * Binds items of type PersonBean.DataBean.VideosBean.
      */
     @Override
     protected void convert(BaseViewHolder helper, PersonBean.DataBean.VideosBean item) {
          bindVideo(helper, item);
     }

     public VideoAdapter(@LayoutRes int layoutResId, @Nullable List data) {
          super(layoutResId, data);
     }
     protected void bindVideo(BaseViewHolder helper, PersonBean.DataBean.VideosBean item) {
     // mContext is the context held by BaseQuickAdapter. No placeholder or error image is set for
     // the cover.
     Glide.with(mContext).load(item.videoImg)
     .transform(new CircleTransform(mContext))
     .centerCrop().into((ImageView) helper.getView(R.id.iv_cover));
     helper.setText(R.id.tv_title, item.videoName);
     helper.setText(R.id.tv_gkcs, item.readNum + "次观看");
     // The comment count text comes from replyCount, with the suffix 条评论.
     helper.setText(R.id.tv_time, item.replyCount + "条评论");
     }
     }
