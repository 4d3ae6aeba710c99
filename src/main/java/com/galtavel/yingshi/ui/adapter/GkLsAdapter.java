/*
 * Binds watch-history records (LiShi) into rows with a title, view count, formatted time,
 * center-cropped cover and a delete checkbox. The shared ShowBean's isShow flag, read at bind
 * time, shows or hides the checkboxes. A record's isdele of 1 marks it checked, and checkbox taps
 * go to the adapter's child-click listener.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.ShowBean;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.utils.DateTimeUtils;

import java.util.List;

public class GkLsAdapter extends BaseQuickAdapter<LiShi, BaseViewHolder> {
    private ShowBean showBean;

    public GkLsAdapter(@LayoutRes int layoutResId, @Nullable List<LiShi> data, ShowBean showBean) {
        super(layoutResId, data);
        this.showBean = showBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiShi item) {

        bindLishi(helper, item);

    }

    protected void bindLishi(BaseViewHolder helper, LiShi item){

        if (showBean.isShow){
            helper.setVisible(R.id.cb_de,true);
        }else {
            helper.setVisible(R.id.cb_de,false);
        }
        helper.setVisible(R.id.tv_time_type,false);
        helper.setVisible(R.id.ve_1,false);

        // Only exactly 1 counts as checked, so 0 or any other value leaves the box unchecked. Both
        // branches run so a recycled row never keeps a stale state.
        if (item.getIsdele()==1){
            helper.setChecked(R.id.cb_de,true);
        }else {
            helper.setChecked(R.id.cb_de,false);
        }

        helper.setText(R.id.tv_title,item.getVideoName());

        helper.setText(R.id.tv_gkcs,item.getReadNum()+"次观看");
        helper.setText(R.id.tv_time, DateTimeUtils.formatTimestamp(item.getTime()));

        ImageView ivCover = helper.getView(R.id.iv_cover);
        Glide.with(mContext)
                .load(item.getVideoImg())
                .centerCrop()
                .into(ivCover);

        helper.addOnClickListener(R.id.cb_de);
    }
}
