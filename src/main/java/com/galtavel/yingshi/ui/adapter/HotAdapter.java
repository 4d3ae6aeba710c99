/*
 * Shows hot search keywords as plain text rows, hiding the iv_biaoji icon and showing iv_biaoji2
 * on every row.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.HotBean;

import java.util.List;

public class HotAdapter extends BaseQuickAdapter<HotBean.DataBean, BaseViewHolder> {
    public HotAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        // data is a raw List, so its elements must be HotBean.DataBean or the cast into convert
        // fails with ClassCastException.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotBean.DataBean item) {
        bindHot(helper,item);
    }

    protected void bindHot(BaseViewHolder helper, HotBean.DataBean item){
        helper.setText(R.id.tv_content,item.keyword);
        helper.setVisible( R.id.iv_biaoji,false);
        helper.setVisible( R.id.iv_biaoji2,true);
    }
}
