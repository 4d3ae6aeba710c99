/*
 * Shows system messages fetched from a server ten at a time, with pull-to-refresh and load-more,
 * and opens PinLunDetailActivity when a message's rl_xx view is tapped. loadData and onRefresh set
 * page to 1 before calling loadPage. onLoadMoreRequested increments page unless the previous
 * load-more failed. Each response reads the shared page and loadMoreFailed fields: page 1 replaces
 * the adapter data, and later pages append and end load-more when they come back short. It reuses
 * the fragment_sys_message layout with its own adapter and row layout.
 */
package com.galtavel.yingshi.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.XitxxBean;
import com.galtavel.yingshi.ui.activity.PinLunDetailActivity;
import com.galtavel.yingshi.ui.adapter.XiTxxAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class XitongXxFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.rcl_message)
    RecyclerView rclMessage;
    @Bind(R.id.swp)
    SwipeRefreshLayout swp;
    private XiTxxAdapter adapter;
    /**
     * An empty list given to the adapter at construction; after that, responses arrive through
     * setNewData and addData.
     */
    private List<XitxxBean.DataBean> dataList;
    private String TAG = "XitongXxFragment";
    private View emptyView;
    /**
     * Row of the last child click; used to read the commentId and videoId for the detail screen.
     */
    private int position = 0;
    private int page = 1;
    /**
     * When true, the next load-more keeps the current page number so the failed page is requested
     * again; cleared by any response with status 200.
     */
    private boolean loadMoreFailed = false;

    public static XitongXxFragment newInstance() {
        return new XitongXxFragment();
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
        adapter = new XiTxxAdapter(R.layout.item_xitong_xx, dataList);
        rclMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        swp.setOnRefreshListener(this);
        swp.setColorScheme(android.R.color.holo_red_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rclMessage.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, rclMessage);
        // Inflated once against the list's parent without attaching it; it is shown only when the
        // first page has no rows.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_collect_video, (ViewGroup) rclMessage.getParent(), false);
        TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
        tvHint.setText("暂无系统消息");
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
        // Tagged, so a refresh or the view going away cancels it.
        OkGo.get("http://video.example/api/msg/get")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("page", page)
                .params("pageSize", 10)
                .tag(TAG)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.error(TAG, "s=" + s);
                        try {
                            XitxxBean xitxxBean = GsonUtils.fromJson(s, XitxxBean.class);
                            // Status is compared as the string 200; another status on page 1
                            // leaves the current rows as they are.
                            if (xitxxBean.status.equals("200")) {
                                if (page == 1) {
                                    //第一页
                                    if (xitxxBean.data.size() == 0) {
                                        // An empty first page still replaces the old rows before
                                        // the empty view is attached.
                                        adapter.setNewData(xitxxBean.data);
                                        adapter.setEmptyView(emptyView);
                                    } else {
                                        adapter.setNewData(xitxxBean.data);
                                        adapter.loadMoreComplete();
                                    }
                                } else {
                                    //非第一页
                                    adapter.addData(xitxxBean.data);
                                    // Fewer rows than the pageSize of 10 ends load-more. For
                                    // example, page 2 with 4 messages calls loadMoreEnd, while 10
                                    // rows let another page be requested.
                                    if (xitxxBean.data.size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                }
                                loadMoreFailed = false;
                            } else if (page != 1) {
                                //非第一页
                                loadMoreFailed = true;
                                adapter.loadMoreFail();
                            }

                        } catch (Exception e) {
                            // Any parsing or null failure shows a generic toast; only a later page
                            // is also marked failed.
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
                            // After the first page, load-more is switched off when the rows don't
                            // fill the screen, so a short list does not ask for page 2 on its own.
                            adapter.disableLoadMoreIfNotFullPage();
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
        page = 1;
        // Disabled so a scroll during the refresh cannot advance page; onAfter turns it back on.
        adapter.setEnableLoadMore(false);
        // A later page still loading would otherwise answer as the first.
        OkGo.getInstance().cancelTag(TAG);
        loadPage();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // Only taps on the rl_xx child react, opening the detail screen with the row's commentId
        // and videoId.
        switch (view.getId()) {
            case R.id.rl_xx:
                PinLunDetailActivity.start(this.adapter.getData().get(this.position).commentId,
                        this.adapter.getData().get(this.position).videoId,getActivity());
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // After a failure page is left unchanged, so the same page is fetched again; a success
        // clears the flag and lets the next request move to the following page.
        if (!loadMoreFailed) {
            page++;
        }
        Logger.error(TAG,"获取数据");
        loadPage();
    }
}
