/*
 * Shows push records from the local LitePal table Push in a list, newest first by time, and lets
 * the user open or delete them. onCreateView binds the views and builds the adapter. loadData,
 * called by the lazy base class, then queries the table and either fills the adapter or shows an
 * empty hint. Tapping a row may launch ShipingActivity. Tapping a child view inside a row records
 * that row's position and opens a bottom popup, whose delete action removes the record from both
 * the database and the adapter.
 */
package com.galtavel.yingshi.ui.fragement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.db.Push;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.PushAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.ui.widget.AnimatedPopupWindow;
import com.galtavel.yingshi.utils.Logger;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PushFragment extends BaseLazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private String TAG = PushFragment.class.getSimpleName();
    private PushAdapter adapter;
    /**
     * Result of the most recent query; the same list object is handed to the adapter with
     * setNewData.
     */
    private List<Push> pushList;
    @Bind(R.id.rcl_push)
    RecyclerView rclPush;
    private AnimatedPopupWindow morePopup;
    private View moreView;
    /**
     * Adapter position of the row whose popup opened last; the delete branch of onClick reads it,
     * so onItemChildClick must set it before the popup shows.
     */
    private int position = 0;

    public static PushFragment newInstance() {
        return new PushFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_push, container, false);
        // Fills rclPush, which initList uses right after; the binding is undone in onDestroyView.
        ButterKnife.bind(this, rootView);
        initList();
        return rootView;
    }

    private void initList() {
        // Starts with no data; rows arrive through setNewData in loadPushes, so the adapter must
        // exist before the first loadData call.
        adapter = new PushAdapter(R.layout.item_push, null);
        rclPush.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.setOnItemClickListener(this);
        rclPush.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void loadData() {
        loadPushes();
    }

    private void loadPushes() {
        if (pushList != null) {
            pushList.clear();
        }
        // Replaces pushList with a fresh query sorted on the time column in descending order;
        // size() is called on the result directly, so the query is relied on to return a list even
        // when the table is empty.
        pushList = DataSupport.order("time desc").find(Push.class);
        Logger.error(TAG, pushList.size() + "  =pushs.size()");
        // With no rows, the adapter gets an empty_comment layout carrying the no_push_msg text as
        // its empty view instead of new data.
        if (pushList.size() > 0) {
            adapter.setNewData(pushList);
            Logger.error(TAG, " addData");
        } else {
            //没数据了
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) rclPush.getParent(), false);
            TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
            tvHint.setText(getString(R.string.no_push_msg));
            adapter.setEmptyView(emptyView);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rclPush through the generated binder; list views must not be touched after this.
        ButterKnife.unbind(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.error(TAG, "position = " + position);
        // A position of RecyclerView.NO_POSITION is ignored before indexing into the adapter data.
        if (position == RecyclerView.NO_POSITION) return;
        // Reads the clicked Push from the adapter's current data, which matches the rows on
        // screen.
        Push push = this.adapter.getData().get(position);
        // Rows of type "0" are ignored. Only type "1" opens ShipingActivity with the row's play
        // URL and nid, and any other type also does nothing.
        if (push.getType().equals("0")) {
            return;
        }
        if (push.getType().equals("1")) {
            ShipingActivity.launch(push.getPlayUrl(), push.getNid(), getActivity());
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored so the delete action in onClick knows which row it is acting on.
        this.position = position;
        showMorePopup();
    }

    private void showMorePopup() {
        // The popup and its content view are built once and reused; listeners and content are set
        // again on every show, on the same view objects.
        if (morePopup == null) {
            morePopup = new AnimatedPopupWindow(getActivity());
            moreView = LayoutInflater.from(getActivity()).inflate(R.layout.push_more_view, null);
        }

        TextView share = (TextView) moreView.findViewById(R.id.tv_share);
        TextView delete = (TextView) moreView.findViewById(R.id.tv_delete);
        TextView cancel = (TextView) moreView.findViewById(R.id.tv_cancel);

        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancel.setOnClickListener(this);

        morePopup.setContentView(moreView);
        // rclPush serves only as the anchor for the window; the popup appears at the bottom of the
        // screen with no offset.
        morePopup.showAtLocation(rclPush, Gravity.BOTTOM, 0, 0);
        morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        morePopup.setOutsideTouchable(false);
        morePopup.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                morePopup.dismiss();
                // The database row is deleted by its id before the adapter removes the row,
                // because the id is read through position and remove shifts the later rows up.
                DataSupport.delete(Push.class, adapter.getData().get(position).getId());
                adapter.remove(position);
                // When the last row is removed the empty hint is shown, matching what loadPushes
                // shows for an empty table.
                if (adapter.getData().size() == 0) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) rclPush.getParent(), false);
                    TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
                    tvHint.setText(getString(R.string.no_push_msg));
                    adapter.setEmptyView(view);
                }
                break;
            case R.id.tv_cancel:
                morePopup.dismiss();
                break;

        }
    }
}
