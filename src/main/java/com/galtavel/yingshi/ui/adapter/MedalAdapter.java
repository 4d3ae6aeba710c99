package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MineScBean;

import java.util.List;

/**
 * Collected-video cells of the mine tab's grid, showing only the cover image and name.
 */
public class MedalAdapter extends BaseQuickAdapter<MineScBean.DataBean, BaseViewHolder> {
    public MedalAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineScBean.DataBean item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, MineScBean.DataBean item){

        ImageView iv_tu = helper.getView(R.id.iv_sptu);
        // centerCrop() is applied before loading into the target view, the same as in the other cover
        // loads.
        Glide.with(mContext)
                .load(item.videoImg)
                .centerCrop()
                .into(iv_tu);
        helper.setText(R.id.tv_title, item.videoName);
    }
}
