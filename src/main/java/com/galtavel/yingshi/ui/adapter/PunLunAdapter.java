/*
 * Renders a comment thread in which the first row is the original comment and later rows are
 * replies to it. Each item in the raw list is cast to PinLunDetail.DataBean.ReplysBean. The two
 * row kinds share one layout as ll_1 and ll_2, with exactly one of them visible per row. Reply
 * rows read the first data item's nickname to build their "@name" text, so the original comment
 * must stay at index 0.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.PinLunDetail;
import com.galtavel.yingshi.ui.widget.CircleTransform;
import com.galtavel.yingshi.utils.SpanUtils;
import com.galtavel.yingshi.utils.DateTimeUtils;

import java.util.List;

public class PunLunAdapter extends BaseQuickAdapter {

    private   List<PinLunDetail.DataBean> dataList;

    public PunLunAdapter(@LayoutRes int layoutResId, @Nullable List<PinLunDetail.DataBean.ReplysBean> data, List<PinLunDetail.DataBean> dataList) {
        super(layoutResId, data);
        this.dataList = dataList;

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindReply(helper, (PinLunDetail.DataBean.ReplysBean) item);

    }

    protected void bindReply(BaseViewHolder helper, PinLunDetail.DataBean.ReplysBean item){

        // the first item is the original comment, the rest are replies to it
        if (helper.getAdapterPosition()==0){
            ImageView iv_head = helper.getView(R.id.iv_head);
            Glide.with(mContext)
                    .load(item.headImg)
                    .transform(new CircleTransform(mContext))
                    .into(iv_head);

            helper.setText(R.id.tv_name,item.nickname);
            helper.setText(R.id.tv_plnr,item.content);
            helper.setText(R.id.tv_like_count,item.likeNum);

            helper.setText(R.id.tv_shijian, DateTimeUtils.formatTimestamp(item.commentTime));

            helper.setVisible(R.id.ll_1,true);
            helper.setVisible(R.id.ll_2,false);
            // An unliked row shows the like drawable with text_tab color, and a liked one shows
            // like_on with text_tab2. Both branches run so a recycled row is always reset.
            if (!item.isLike){
                helper.setImageResource(R.id.iv_like2,R.drawable.like);
                helper.setTextColor(R.id.tv_like_count,mContext.getResources().getColor(R.color.text_tab));
            }else {
                helper.setImageResource(R.id.iv_like2,R.drawable.like_on);
                helper.setTextColor(R.id.tv_like_count,mContext.getResources().getColor(R.color.text_tab2));
            }
        }else {
            helper.setText(R.id.tv_name2,item.nickname);

            helper.setVisible(R.id.ll_1,false);
            helper.setVisible(R.id.ll_2,true);

            // SpanUtils colors the segment appended just before each setForegroundColor. For a
            // reply by userB under a comment by userA, tv_name2 becomes "userB:" in gray followed
            // by "@userA" in text_tab2, replacing the plain nickname set above.
            helper.setText(R.id.tv_name2, new SpanUtils()
                    .append(item.nickname +":")
                    .setForegroundColor( mContext.getResources().getColor(R.color.gray))
                    .append("@"+((PinLunDetail.DataBean.ReplysBean) getData().get(0)).nickname)
                    .setForegroundColor(mContext.getResources().getColor(R.color.text_tab2))
                    .create());
            helper.setText(R.id.tv_anower,item.content);
            helper.setText(R.id.tv_like_count2,item.likeNum);

            if (!item.isLike){
                helper.setImageResource(R.id.iv_like3,R.drawable.like);
                helper.setTextColor(R.id.tv_like_count2,mContext.getResources().getColor(R.color.text_tab));
            }else {
                helper.setImageResource(R.id.iv_like3,R.drawable.like_on);
                helper.setTextColor(R.id.tv_like_count2,mContext.getResources().getColor(R.color.text_tab2));
            }
        }

        // All five ids are registered on every row, including views in the hidden block, so one
        // child-click listener receives taps from both row kinds along with the row position.
        helper.addOnClickListener(R.id.tv_answer2);
        helper.addOnClickListener(R.id.iv_like2);
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.iv_like3);
        helper.addOnClickListener(R.id.tv_name2);


    }
}
