/*
 * Lists stored push messages with a title, content and a news image loaded by Glide. Taps on the
 * iv_more button go to the adapter's child-click listener.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.db.Push;

import java.util.List;

public class PushAdapter extends BaseQuickAdapter<Push, BaseViewHolder> {
    /**
     * data is raw, so its elements must be Push objects or the cast into convert fails.
     */
    public PushAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Push item) {

        bindPush( helper, item);
    }

    protected void bindPush(BaseViewHolder helper, Push item){
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());


        ImageView iv_news = helper.getView(R.id.iv_news);
        // Unlike the other cover loads, this one omits centerCrop() and loads straight into the view.
        Glide.with(mContext)
                .load(item.getPic())
                .into(iv_news);

        helper.addOnClickListener(R.id.iv_more);
    }
}
