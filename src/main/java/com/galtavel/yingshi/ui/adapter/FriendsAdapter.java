/*
 * Fills the invited-friends table, where each row shows an inviter's nickname, active days, and
 * yesterday, today and total money. Rows get alternating background stripes and a marker icon for
 * friends active four or more days. Items arrive as raw objects and are cast to
 * InviteFriend.DataBean.InvitersBean.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.InviteFriend;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter {
    public FriendsAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
            bindFriend( helper, (InviteFriend.DataBean. InvitersBean) item);
    }

    protected void bindFriend( BaseViewHolder helper, InviteFriend.DataBean. InvitersBean item){

        // Even adapter positions (0, 2, 4) get light gray 0xfff2f2f2 and odd ones get white, so
        // the stripes follow the RecyclerView position and not the data index.
        if (helper.getAdapterPosition()%2==0){
            helper.setBackgroundColor(R.id.ll_content,0xfff2f2f2);
        }else{
            helper.setBackgroundColor(R.id.ll_content,0xffffffff);
        }
        ImageView iv_biaoji = helper.getView(R.id.iv_biaoji);

        // activeDay is parsed as a number: "4" or "12" shows the marker, while "3" or an empty
        // value hides it. A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getActiveDay())&& Integer.valueOf(item.getActiveDay())>=4){
            iv_biaoji.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            iv_biaoji.setVisibility(View.INVISIBLE);
        }

        // The colors are set on every bind because holders are recycled between rows.
        helper.setTextColor(R.id.tv_name,0xff333333);
        helper.setTextColor(R.id.tv_active,0xff333333);
        helper.setTextColor(R.id.tv_yestoday,0xff333333);
        helper.setTextColor(R.id.tv_today,0xff333333);
        helper.setTextColor(R.id.tv_count,0xff333333);

        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_active,item.getActiveDay());
        helper.setText(R.id.tv_yestoday,item.getYesterdayMoney());
        helper.setText(R.id.tv_today,item.getTodayMoney());
        helper.setText(R.id.tv_count,item.getAllMoney());
    }
}
