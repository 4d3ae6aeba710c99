/*
 * Shows a feedback conversation using three row layouts picked by each item's type: 1 is
 * right-side text, 2 is left-side text, and 3 is an image whose source is carried in the content
 * field. Items arrive in a raw list and are cast to Feedback, so every element must be a Feedback
 * reporting one of these three types.
 */
package com.galtavel.yingshi.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.Feedback;

import java.util.List;

public class FeedbackAdapter extends BaseMultiItemQuickAdapter {


    public FeedbackAdapter(List data) {
        super(data);
        addItemType(2, R.layout.item_text_left);
        addItemType(1, R.layout.item_text_right);
        addItemType(3, R.layout.item_text_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        bindFeedback(helper, (Feedback) item);

    }

    protected void bindFeedback(BaseViewHolder helper, Feedback item){
        // The holder's view type is the value registered with addItemType in the constructor, so a
        // new type needs both a registration and a case here.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_feedback_right, item.getContent());
                break;
            case 2:
                break;
            case 3:
                ImageView ivImage = helper.getView(R.id.iv_feed_img);
                Glide.with(mContext)
                        .load(item.getContent())
                        .centerCrop()
                        .into(ivImage);
                break;
        }
    }
}
