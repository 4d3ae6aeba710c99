/*
 * Binds message items to rows through BaseQuickAdapter, whose convert hook hands each item to
 * renderItem. Each row shows the sender's nickname in one colour, then a prefix chosen by type and
 * the content in another colour, plus the formatted send time. Taps on the rl_xx view are
 * registered as child clicks.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.XitxxBean;
import com.galtavel.yingshi.utils.DateTimeUtils;
import com.galtavel.yingshi.utils.SpanUtils;

import java.util.List;

public class XiTxxAdapter extends BaseQuickAdapter<XitxxBean.DataBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, XitxxBean.DataBean item) {
        renderItem(helper, item);
    }

    public XiTxxAdapter(@LayoutRes int layoutResId, @Nullable List<XitxxBean.DataBean> data) {
        super(layoutResId, data);
    }

    protected void renderItem(BaseViewHolder holder, final XitxxBean.DataBean item){
        String prefix="回复你：";
        // Type 1 selects the liked-your-comment prefix and type 2 the liked-your-reply prefix; any
        // other type keeps the replied-to-you prefix.
        if (item.type==1){
            prefix="点赞了你的评论：";
        }else if (item.type==2){
            prefix="点赞了你的回复：";
        }
        // Each setForegroundColor applies to the text appended just before it, so the nickname and
        // the prefix with the content get separate colours.
        CharSequence text = new SpanUtils().append(item.nickname+" ").setForegroundColor(mContext.getResources().getColor(R.color.text_tab2)).append(prefix+item.content).setForegroundColor(mContext.getResources().getColor(R.color.message_gray)).create();

        holder.setText(R.id.tv_message_content,text);
        holder.setText(R.id.tv_message_time, DateTimeUtils.formatTimestamp(item.sendTime));
        holder.addOnClickListener(R.id.rl_xx);

    }
}
