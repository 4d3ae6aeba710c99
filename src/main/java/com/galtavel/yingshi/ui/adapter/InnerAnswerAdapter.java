/*
 * Holds the reply items of one comment detail, casting each one to
 * PinLunDetail.DataBean.ReplysBean when it is bound. It also keeps the id of the comment those
 * replies belong to, which the caller sets and reads back through the accessors or the public
 * field.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.bean.PinLunDetail;

import java.util.List;

public class InnerAnswerAdapter extends BaseQuickAdapter {

    private String tag = "InnerAnswerAdapter";
    public   String commentId;


    public InnerAnswerAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindReply(helper, (PinLunDetail.DataBean.ReplysBean) item);

    }

    protected void bindReply(BaseViewHolder helper, PinLunDetail.DataBean.ReplysBean item){
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {

        this.commentId = commentId;
    }
}
