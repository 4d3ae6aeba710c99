/*
 * Shows the Comment rows stored in the local LitePal database, newest first, in a vertical list,
 * and handles taps on parts of each row. onCreateView binds the views and attaches an adapter with
 * an empty list. loadData, the base class hook, first cancels notifications tracked by the
 * "notificationid" preference and then reloads the rows. Row taps open the video player or a
 * person page, and the delete button removes a row from both the database and the adapter, showing
 * an empty view once nothing is left.
 */
package com.galtavel.yingshi.ui.fragement;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.ui.activity.PersonActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.CommentAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class CommentFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @Bind(R.id.rcl_push)
    RecyclerView          rclComment;
    /**
     * Holds the rows shown; when it is empty, a hint view takes their place.
     */
    private CommentAdapter commentAdapter;
    /**
     * Starts as the list the adapter was built with; loadComments replaces this reference with
     * each query result.
     */
    private List<Comment>  comments;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    private String TAG = "CommentFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        // Must run before initList, which uses rclComment.
        ButterKnife.bind(this, view);

        initList();

        return view;
    }

    // 初始化数据
    private void initList() {
        // The list stays empty until loadData calls loadComments.
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(R.layout.item_comment, comments);
        rclComment.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        commentAdapter.setOnItemChildClickListener(this);
        rclComment.setAdapter(commentAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rclComment, so nothing may touch the list view after this point.
        ButterKnife.unbind(this);
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Clearing the old list also empties the list the adapter still holds, so in the no-rows case
     * the adapter has nothing left and only the empty view shows.
     */
    private void loadComments() {
        if (comments != null) {
            comments.clear();
        }
        // Reads every Comment row, sorted by the time column in descending order.
        comments = DataSupport
                .order("time desc")
                .find(Comment.class);

        if (comments.size() > 0) {
            commentAdapter.setNewData(comments);
        } else {
            // Inflated with the list's parent only for layout parameters (attach is false); the
            // adapter takes it as its empty view.
            View emptyView = getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.empty_comment, (ViewGroup) rclComment.getParent(), false);
            TextView tv_hint = (TextView) emptyView.findViewById(R.id.tv_hint);
            tv_hint.setText(getString(R.string.no_comments));
            commentAdapter.setEmptyView(emptyView);
        }

    }

    @Override
    public void loadData() {
        // The preference starts at 4001 and is read again on every loop test. If it holds 4004, i
        // runs through 4001, 4002 and 4003, so ids 4002, 4003 and 4004 are cancelled. Afterwards
        // the value is reset to 4001 and a MessageEvent with code 30001 and "0" is posted.
        if (PrefUtils.getInt("notificationid",4001) != 4001) {
            NotificationManager notifManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 4001; i < PrefUtils.getInt("notificationid",4001); i++) {
                notifManager.cancel(i+1);
                Logger.error("notificationid", i + "");
            }
            PrefUtils.putInt("notificationid", 4001);
            EventBus.getDefault().post(new MessageEvent(30001, "0"));
        }
        // Runs on every loadData call, whether or not any notifications were cleared.
        loadComments();

    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, so it must be read before any removal
        // below.
        Comment comment = commentAdapter.getData().get(position);
        switch (view.getId()) {
            // The cover and the title act the same way and open the player only when the play URL
            // is non-empty.
            case R.id.iv_cover:
                if (!TextUtils.isEmpty(comment.getPalyUrl())) {
                    ShipingActivity.launch(comment.getPalyUrl(), comment.getNid(), getActivity());
                }
                break;
            // The head and the name both open the person page for the comment's uid.
            case R.id.iv_head:
                PersonActivity.start(getActivity(), comment.getUid());
                break;
            case R.id.tv_title:
                if (!TextUtils.isEmpty(comment.getPalyUrl())) {
                    ShipingActivity.launch(comment.getPalyUrl(), comment.getNid(), getActivity());
                }
                break;
            case R.id.tv_name:
                PersonActivity.start(getActivity(), comment.getUid());
                break;
            case R.id.iv_delte:
                // Deletes the database row by its id before the adapter entry is removed, so both
                // stores stay in step.
                DataSupport.delete(Comment.class, commentAdapter.getData().get(position).getId());
                commentAdapter.remove(position);
                // Once the last row is deleted, it builds the same hint view that loadComments
                // uses.
                if (commentAdapter.getData().size() == 0) {
                    View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) rclComment.getParent(), false);
                    TextView tv_hint = (TextView) emptyView.findViewById(R.id.tv_hint);
                    tv_hint.setText(getString(R.string.no_comments));
                    commentAdapter.setEmptyView(emptyView);
                }

                break;
            default:
                break;
        }
    }

}
