/*
 * Shows system notices fetched from a server ten at a time, with pull-to-refresh, load-more and a
 * popup to delete a single notice. loadData and onRefresh reset page to 1 and call loadPage.
 * onLoadMoreRequested moves page forward unless the last load-more failed, so a failed page is
 * retried. The shared fields page and loadMoreFailed steer each response: page 1 replaces the
 * adapter data, while later pages append and decide whether more remain. List requests carry TAG,
 * so a refresh, the view going away or the fragment being destroyed can cancel them.
 */
package com.galtavel.yingshi.ui.fragement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.SysMessage;
import com.galtavel.yingshi.ui.adapter.SysMessageAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.ui.widget.AnimatedPopupWindow;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.rcl_message)
    RecyclerView rclMessage;
    @Bind(R.id.swp)
    SwipeRefreshLayout swp;
    private SysMessageAdapter adapter;
    /**
     * Built once in initView and attached only when the first page comes back empty.
     */
    private View emptyView;
    private String TAG = "SysMessageFragment";
    private List<SysMessage.DataBean> dataList;
    private AnimatedPopupWindow morePopup;
    private View moreView;
    /**
     * Adapter position of the row whose popup opened last; deleteNotice and the share action read
     * it.
     */
    private int position = 0;
    /**
     * One-based page number sent with the next loadPage; the callbacks read it again to tell the
     * first page from later ones.
     */
    private int page = 1;
    /**
     * Set when a later page fails, so the next load-more asks for the same page again; any
     * response with status 200 clears it.
     */
    private boolean loadMoreFailed = false;

    public static SysMessageFragment newInstance() {
        return new SysMessageFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sys_message, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        dataList = new ArrayList<>();
        adapter = new SysMessageAdapter(R.layout.item_message, dataList);
        rclMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        swp.setOnRefreshListener(this);
        swp.setColorScheme(android.R.color.holo_red_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rclMessage.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end while
        // load-more is enabled.
        adapter.setOnLoadMoreListener(this, rclMessage);
        adapter.setOnItemChildClickListener(this);

        // Inflated against the list's parent without attaching it, so it is ready whenever a first
        // page comes back empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_collect_video, (ViewGroup) rclMessage.getParent(), false);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
        tvHint.setText("暂无系统通知");
        ImageView ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.drawable.quexiao);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still to come would find no views; a new view loads again.
        OkGo.getInstance().cancelTag(TAG);
        ButterKnife.unbind(this);
    }

    @Override
    public void loadData() {
        // Each new view's list starts from the first page.
        page = 1;
        loadPage();
    }

    public void loadPage() {
        // Reads OkGo's cache only after the network request fails; a cached body then goes through
        // onCacheSuccess into the same onSuccess path.
        OkGo.get("http://video.example/api/notice/get")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("page", page)
                .params("pageSize", 10)
                .tag(TAG)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.error(TAG, "s=" + s);
                        try {
                            SysMessage messageBean = GsonUtils.fromJson(s, SysMessage.class);
                            // Status is compared as the string 200; any other status on page 1
                            // leaves the list as it was.
                            if (messageBean.status.equals("200")) {
                                //服务器数据
                                if (page == 1) {
                                    //第一页
                                    if (messageBean.data.size() == 0) {
                                        // An empty first page still replaces the old rows, so a
                                        // refresh that finds nothing clears the list before the
                                        // empty view shows.
                                        adapter.setNewData(messageBean.data);
                                        adapter.setEmptyView(emptyView);
                                    } else {
                                        adapter.setNewData(messageBean.data);
                                        adapter.loadMoreComplete();

                                    }
                                } else {
                                    //非第一页
                                    adapter.addData(messageBean.data);
                                    // A page shorter than the pageSize of 10 means nothing
                                    // follows. For example, page 3 with 7 notices calls
                                    // loadMoreEnd and the adapter stops asking. Exactly 10 rows
                                    // keep load-more open, even if the next page turns out to be
                                    // empty.
                                    if (messageBean.data.size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                }
                                // A successful later page lets the next load-more move on to a new
                                // page number.
                                loadMoreFailed = false;
                            } else if (page != 1) {
                                //非第一页
                                loadMoreFailed = true;
                                adapter.loadMoreFail();
                            }
                        } catch (Exception e) {
                            // Any parsing or null failure, including a missing data field, lands
                            // here as a generic toast; a later page is marked failed.
                            ToastUtils.show(getActivity(), getString(R.string.error_message));
                            if (page != 1) {
                                loadMoreFailed = true;
                                adapter.loadMoreFail();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (page != 1) {
                            loadMoreFailed = true;
                            adapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        adapter.setEnableLoadMore(true);
                        if (page == 1) {
                            swp.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        onSuccess(s, call, null);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response replaces the list instead of appending to it, and drops
        // a later page still loading.
        page = 1;
        // Load-more stays off while the refresh runs, so scrolling cannot advance page; onAfter
        // turns it back on.
        adapter.setEnableLoadMore(false);
        OkGo.getInstance().cancelTag(TAG);
        loadPage();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child view in the row opens the same popup, whichever view was tapped.
        this.position = position;
        Logger.error(TAG, "1111");
        showMorePopup();
    }

    private void showMorePopup() {
        if (morePopup == null) {
            morePopup = new AnimatedPopupWindow(getActivity());
            moreView = LayoutInflater.from(getActivity()).inflate(R.layout.push_more_view, null);
        }

        TextView share = (TextView) moreView.findViewById(R.id.tv_share);
        TextView delete = (TextView) moreView.findViewById(R.id.tv_delete);
        TextView cancel = (TextView) moreView.findViewById(R.id.tv_cancel);

        share.setText("已读");
        // The share entry is hidden here, so only delete and cancel are offered in this list.
        share.setVisibility(View.GONE);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancel.setOnClickListener(this);

        morePopup.setContentView(moreView);
        morePopup.showAtLocation(rclMessage, Gravity.BOTTOM, 0, 0);
        morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        morePopup.setOutsideTouchable(false);
        morePopup.setFocusable(true);
    }

    private void deleteNotice() {
        // Sends the noticeId of the row at the stored position. The row leaves the list only after
        // the server answers with status 200; otherwise the server's msg text is shown.
        Logger.error(TAG, "noticeId=" + adapter.getData().get(position).noticeId);
        OkGo.post("http://video.example/api/notice/del")
                .params("noticeId", adapter.getData().get(position).noticeId)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.error(TAG, "s=" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A body without a status field fails this comparison and is handled
                            // like a refusal from the server.
                            if (jsonObject.optString("status").equals("200")) {
                                adapter.remove(position);
                            } else {
                                ToastUtils.show(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(getActivity(), getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure leaves the row in place and shows the generic network
                        // error.
                        ToastUtils.show(getActivity(), getString(R.string.error_network));
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        // The loading indicator shown in onBefore stays until the request ends.
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Redraws the row at the stored position with notifyItemChanged.
            case R.id.tv_share:
                morePopup.dismiss();
                //重置item布局
                notifyItem(position);
                break;

            case R.id.tv_delete:
                morePopup.dismiss();
                deleteNotice();
                break;
            case R.id.tv_cancel:
                morePopup.dismiss();
                break;
        }
    }

    private void notifyItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onLoadMoreRequested() {
        // After a failure page stays where it is, so the retry asks for the page that failed. For
        // example, if page 2 fails, the next request is page 2 again, and its success lets the
        // following request move to 3.
        if (!loadMoreFailed) {
            page++;
        }
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tagged list requests once more as the fragment itself is destroyed.
        OkGo.getInstance().cancelTag(TAG);
    }
}
