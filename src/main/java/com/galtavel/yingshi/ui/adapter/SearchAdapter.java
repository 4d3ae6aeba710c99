/*
 * Shows saved search-history entries as text rows, each with a cancel icon whose taps go to the
 * adapter's child-click listener for the host screen to handle.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.db.SearchHistory;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {


    /**
     * The list is raw, so every element must be a SearchHistory.
     */
    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        bindSearch(helper, item);
    }

    protected void bindSearch(BaseViewHolder helper, SearchHistory item){
        helper.setText(R.id.tv_content,item.getContent());

        helper.addOnClickListener(R.id.iv_cancel);
    }
}
