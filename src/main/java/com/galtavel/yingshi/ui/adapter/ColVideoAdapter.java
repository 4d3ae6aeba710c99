/*
 * Binds a user's collected videos into list rows, each with a center-cropped cover loaded by
 * Glide, a view count followed by 次观看, a title and a checkbox. The ShowBean passed in is shared
 * with the caller and read at bind time, so its isShow flag decides whether checkboxes appear, and
 * rows already on screen only change once they are rebound.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.bean.ShowBean;

import java.util.List;

public class ColVideoAdapter extends BaseQuickAdapter<MineScBean.DataBean, BaseViewHolder> {
    private ShowBean showBean;

    public ColVideoAdapter(@LayoutRes int layoutResId, @Nullable List<MineScBean.DataBean> data, ShowBean showBean) {
        super(layoutResId, data);
        this.showBean =showBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineScBean.DataBean item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, MineScBean.DataBean item){

        ImageView iv_tu = helper.getView(R.id.iv_sptu);
        Glide.with(mContext)
                .load(item.videoImg)
                .centerCrop()
                .into(iv_tu);

        helper.setText(R.id.tv_gkcs, item.readNum+"次观看");
        helper.setText(R.id.tv_title, item.videoName);

        // Taps on the checkbox are not handled here; they go to the adapter's item-child click
        // listener along with the row position.
        helper.addOnClickListener(R.id.cb_sc);
        if (showBean.isShow){
            helper.setVisible(R.id.cb_sc,true);
        }else {
            helper.setVisible(R.id.cb_sc,false);
        }
        // Both branches set the checked state because a recycled holder would otherwise keep the
        // previous row's state.
        if (item.isdele){
            helper.setChecked(R.id.cb_sc,true);

        }else {
            helper.setChecked(R.id.cb_sc,false);
        }

    }
}
