/*
 * Shows system messages in a BaseQuickAdapter list. convert hands each item to bindMessage, which
 * fills the content, title and formatted time. bindMessage also registers a child click on iv_more
 * and sets the visibility of iv_show from isRead.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.SysMessage;
import com.galtavel.yingshi.utils.DateTimeUtils;

import java.util.List;

public class SysMessageAdapter extends BaseQuickAdapter<SysMessage.DataBean, BaseViewHolder> {
     @Override
          protected void convert(BaseViewHolder helper, SysMessage.DataBean item) {
               bindMessage(helper, item);
          }
	  public SysMessageAdapter(@LayoutRes int layoutResId, @Nullable List data) {
		  super(layoutResId, data);
	  }

	  protected void bindMessage(BaseViewHolder helper, SysMessage.DataBean item) {
		  helper.setText(R.id.tv_message_content, item.content);
		  helper.setText(R.id.tv_message_title, item.noticeName);
		  helper.setText(R.id.tv_message_time, DateTimeUtils.formatTimestamp(item.noticeTime));
		  // Taps on iv_more go to the adapter's child click listener rather than its item click
		  // listener.
		  helper.addOnClickListener(R.id.iv_more);
		  // isRead is overwritten with "1" on the bean itself before the check. Every item
		  // therefore ends up marked read, R.id.iv_show is hidden for all rows, and the else
		  // branch is not reached.
		  item.isRead ="1";//默认为 已读
		  if (item.isRead.equals("1")) {//已读状态
			  helper.setVisible(R.id.iv_show, false);
		  } else {//未读
			  helper.setVisible(R.id.iv_show, true);
		  }
	  }
}
