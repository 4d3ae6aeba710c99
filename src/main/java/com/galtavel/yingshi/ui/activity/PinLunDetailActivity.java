/*
 * Shows one comment followed by its replies in a single list, and lets the user reply and like.
 * onCreate reads the comment and video ids from the intent and starts loadComment. When the load
 * succeeds it keeps the comment and rebuilds the shared replys list, with row 0 being the comment
 * copied into a reply bean. Until then, sending is refused. Sending a reply or liking first needs
 * the server to answer "200" through StatusCallback; the local list is updated only after that,
 * and an EventBus event carries the change to other screens. Every request is tagged with this
 * activity and cancelled in onDestroy.
 */
package com.galtavel.yingshi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.PinLunDetail;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.adapter.PunLunAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.DateTimeUtils;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.SensitiveWordFilter;
import com.galtavel.yingshi.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 评论详情：第 0 行是评论本身，其后是它的回复；可回复、点赞
 */
public class PinLunDetailActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private String commentId;
    private String videoId;
    /**
     * Null until loadComment succeeds; sendReply reads its userId and nickname.
     */
    private PinLunDetail.DataBean comment;
    /**
     * Row 0 is the comment itself and later rows are replies; the adapter shares this list, so
     * list indexes and click positions match.
     */
    private List<PinLunDetail.DataBean.ReplysBean> replys = new ArrayList<>();
    private PunLunAdapter adapter;
    private EditText etReply;

    /**
     * Both ids travel as intent extras: "commentId" is used to load, reply and like, and "videoId"
     * goes with each reply.
     */
    public static void start(String commentId, String videoId, Activity activity) {
        activity.startActivity(new Intent(activity, PinLunDetailActivity.class)
                .putExtra("commentId", commentId).putExtra("videoId", videoId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinlun_detail);
        commentId = getIntent().getStringExtra("commentId");
        videoId = getIntent().getStringExtra("videoId");
        etReply = (EditText) findViewById(R.id.et_reply);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcl_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the replys list itself, so changing that list and then notifying is
        // enough to refresh the screen.
        adapter = new PunLunAdapter(R.layout.item_pinlun_detail, replys, null);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        loadComment();
    }

    private void loadComment() {
        OkGo.get("http://api.example/api/comment/get")
                .tag(this)
                .params("commentId", commentId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Any exception here, from bad JSON, a null status or a null replys
                            // list, falls through to the generic error toast.
                            PinLunDetail detail = GsonUtils.fromJson(s, PinLunDetail.class);
                            if (detail.status.equals("200")) {
                                comment = detail.data;
                                // 评论本身作为第 0 行
                                PinLunDetail.DataBean.ReplysBean head = new PinLunDetail.DataBean.ReplysBean();
                                head.commentId = comment.commentId;
                                head.userId = comment.userId;
                                head.headImg = comment.headImg;
                                head.nickname = comment.nickname;
                                head.commentTime = comment.commentTime;
                                head.content = comment.content;
                                head.isLike = comment.isLike;
                                head.likeNum = comment.likeNum;
                                // Clearing first means a second load replaces the rows instead of
                                // adding a second copy.
                                replys.clear();
                                replys.add(head);
                                replys.addAll(comment.replys);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(PinLunDetailActivity.this, detail.msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(PinLunDetailActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(PinLunDetailActivity.this, getString(R.string.error_network));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // A logged-out user is sent to login, and the return skips the input checks.
                if (MyApp.getInstance().getUser() == null) {
                    ActivityUtils.start(this, LoginActivity.class);
                    return;
                }
                String content = etReply.getText().toString();
                // Empty input and a comment that has not loaded yet get the same toast.
                if (TextUtils.isEmpty(content) || comment == null) {
                    ToastUtils.show(this, "请输入内容");
                } else if (new SensitiveWordFilter(this).findSensitiveWords(content, 1).size() > 0) {
                    ToastUtils.show(this, "请注意文明用语");
                } else {
                    sendReply(content);
                }
                break;
        }
    }

    private void sendReply(final String content) {
        OkGo.post("http://api.example/api/reply/save")
                .tag(this)
                .params("toUserid", comment.userId)
                .params("commentId", commentId)
                .params("content", content)
                .params("videoId", videoId)
                .execute(new StatusCallback() {
                    @Override
                    void onOk(JSONObject object) {
                        User user = MyApp.getInstance().getUser();
                        PinLunDetail.DataBean.ReplysBean reply = new PinLunDetail.DataBean.ReplysBean();
                        // The server returns the new reply's id in "data"; liking the reply later
                        // needs that id.
                        reply.replyId = object.optString("data");
                        reply.userId = user.userId;
                        reply.headImg = user.headImg;
                        reply.nickname = user.nickname;
                        reply.toUserId = comment.userId;
                        reply.toNickname = comment.nickname;
                        reply.content = content;
                        reply.likeNum = "0";
                        reply.commentTime = DateTimeUtils.currentTimeMillis();
                        replys.add(reply);
                        // The new reply is appended at the end, so only the last row is inserted;
                        // for example, with 4 rows before, position 4 is inserted.
                        adapter.notifyItemInserted(replys.size() - 1);
                        etReply.setText("");
                        // 视频详情页的评论列表跟着显示这条回复
                        PinLunDetail.DataBean data = new PinLunDetail.DataBean();
                        data.commentId = commentId;
                        data.content = content;
                        data.nickname = user.nickname;
                        // Code 5 carries only the comment id, the reply text and the replier's
                        // nickname.
                        EventBus.getDefault().post(new MessageEvent(5, data));
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looked up before the switch, so the position must be a valid index into replys.
        PinLunDetail.DataBean.ReplysBean item = replys.get(position);
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_name2:
                PersonActivity.start(this, item.userId);
                break;
            case R.id.iv_like2:
            case R.id.iv_like3:
                like(position);
                break;
            case R.id.tv_answer2:
                // Only moves focus to the input; the reply still goes to the comment's author.
                etReply.requestFocus();
                break;
        }
    }

    // 点赞或取消：第 0 行是评论（type 2），其余是回复（type 3）
    private void like(final int position) {
        final PinLunDetail.DataBean.ReplysBean item = replys.get(position);
        // The current isLike picks the endpoint: unliking goes to cancel and liking goes to save.
        OkGo.post(item.isLike ? "http://api.example/api/like/cancel" : "http://api.example/api/like/save")
                .tag(this)
                .params("type", position == 0 ? 2 : 3)
                .params("id", position == 0 ? item.commentId : item.replyId)
                .execute(new StatusCallback() {
                    @Override
                    void onOk(JSONObject object) {
                        item.isLike = !item.isLike;
                        // For example, likeNum "5" with isLike just turned true becomes "6". Text
                        // that is not a number throws here, and StatusCallback's catch shows the
                        // generic error.
                        item.likeNum = (Integer.parseInt(item.likeNum) + (item.isLike ? 1 : -1)) + "";
                        adapter.notifyItemChanged(position);
                        // Only a like on the comment itself is sent out, as code 6 with its new
                        // isLike and likeNum.
                        if (position == 0) {
                            PinLunDetail.DataBean data = new PinLunDetail.DataBean();
                            data.commentId = commentId;
                            data.isLike = item.isLike;
                            data.likeNum = item.likeNum;
                            EventBus.getDefault().post(new MessageEvent(6, data));
                        }
                    }
                });
    }

    // 状态 200 时交给 onOk，否则提示服务器的 msg
    private abstract class StatusCallback extends StringCallback {
        /**
         * Runs on the callback thread only after the server returns status "200".
         */
        abstract void onOk(JSONObject object);

        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                JSONObject object = new JSONObject(s);
                // optString returns "" for a missing key, so a reply without a status shows the
                // msg toast instead of throwing.
                if (object.optString("status").equals("200")) {
                    onOk(object);
                } else {
                    ToastUtils.show(PinLunDetailActivity.this, object.optString("msg"));
                }
            } catch (Exception e) {
                // This also catches exceptions thrown inside onOk.
                ToastUtils.show(PinLunDetailActivity.this, getString(R.string.error_message));
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            ToastUtils.show(PinLunDetailActivity.this, getString(R.string.error_network));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity; the load, the reply and the like
        // requests all use that tag.
        OkGo.getInstance().cancelTag(this);
    }
}
