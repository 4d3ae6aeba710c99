/*
 * Shows the user's collected videos in a paged two-column list, opens a tapped video in
 * ShipingActivity, and deletes collected entries singly or in batches through the collect API.
 * onCreate builds the adapter, then calls onRefresh, which resets page to 1 and calls
 * loadCollects. The adapter's load-more callback advances page and calls loadCollects again. The
 * showState object is shared with ColVideoAdapter for edit mode, and each item's isdele flag is
 * set by the checkbox child or select-all and read by the delete button. A successful deletion
 * either reloads from page 1 or removes a single row in place.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.Bean;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.bean.ShowBean;
import com.galtavel.yingshi.ui.adapter.ColVideoAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *      desc  : 收藏
 * </pre>
 */

public class MineSCActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Matched in onActivityResult to recognise a return from the player started in onItemClick.
     */
    private static final int PLAY_REQUEST_CODE = 1001;

    @Bind(R.id.rcl_video)
    RecyclerView rclVideo;
    @Bind(R.id.swp)
    SwipeRefreshLayout swp;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    /**
     * Not bound by ButterKnife; initContentView fills it from the inflated empty layout.
     */
    TextView emptyHintView;
    @Bind(R.id.tv_qx)
    TextView tvQx;
    @Bind(R.id.tv_quanxuan)
    TextView tvQuanxuan;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;

    private ColVideoAdapter videoAdapter;

    /**
     * One-based page sent to the collect API; onRefresh resets it and onLoadMoreRequested advances
     * it.
     */
    private int page = 1;
    /**
     * Set when a later page fails, so the next load-more request asks for the same page again
     * instead of skipping it.
     */
    private boolean loadMoreFailed = false;

    private View emptyView;


    /**
     * Only the adapter's starting list; setNewData swaps in the response list, which is why the
     * code reads items through videoAdapter.getData().
     */
    private List<MineScBean.DataBean> dataList;
    /**
     * The same instance is passed to ColVideoAdapter, so toggling isShow reaches the adapter
     * without a setter once it is notified.
     */
    private ShowBean showState;
    private int count = 0;
    private String logTag = "MineSCActivity";
    /**
     * Row tapped last, kept so onActivityResult can delete that entry.
     */
    private int clickedPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sc);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg);
        // Must come before onRefresh, which uses videoAdapter.
        initContentView();
        //第一次进入，请求全部数据
        onRefresh();
    }

    private void initContentView() {
        dataList = new ArrayList<MineScBean.DataBean>();
        showState = new ShowBean();
        showState.isShow = false;
        videoAdapter = new ColVideoAdapter(R.layout.item_mine_sc_video, dataList, showState);
        rclVideo.setLayoutManager(new LinearLayoutManager(this));

        swp.setOnRefreshListener(this);
        swp.setColorScheme(android.R.color.holo_red_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its footer.
        videoAdapter.setOnLoadMoreListener(this, rclVideo);
        videoAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        videoAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemChildClickListener(this);
        // This grid manager replaces the linear one set above, so the list shows two columns.
        rclVideo.setLayoutManager(new GridLayoutManager(this, 2));
        rclVideo.setAdapter(videoAdapter);

        // The parent only provides layout params, and the view is not attached; the adapter shows
        // it when page 1 is empty or the last row is removed.
        emptyView = getLayoutInflater().inflate(R.layout.empty_collect_video, (ViewGroup) rclVideo.getParent(), false);
        emptyHintView = (TextView) emptyView.findViewById(R.id.tv_hint);
        emptyHintView.setText("暂无收藏视频");
    }

    public void loadCollects() {
        // tag(this) lets onRefresh cancel a pending request with cancelTag, and with
        // REQUEST_FAILED_READ_CACHE OkGo falls back to a cached response when the network request
        // fails.
        OkGo.get("http://video-api.example/api/collect/get")
                .params("page", page)
                .params("pageSize", 10)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.error(logTag, "s=" + s);
                        try {
                            MineScBean info = GsonUtils.fromJson(s, MineScBean.class);
                            if (info.status.equals("200")) {
                                // Page 1 replaces the whole list; later pages are appended.
                                if (page == 1) {
                                    if (info.data.size() == 0) {
                                        //没有数据,就要填充空布局
                                        videoAdapter.setNewData(info.data);
                                        videoAdapter.setEmptyView(emptyView);
                                    } else {
                                        videoAdapter.setNewData(info.data);
                                        videoAdapter.loadMoreComplete();
                                    }
                                } else {
                                    videoAdapter.addData(info.data);
                                    // A short page ends paging: page 3 returning 4 items calls
                                    // loadMoreEnd, while a full page of 10 leaves load-more open.
                                    if (info.data.size() < 10) {
                                        videoAdapter.loadMoreEnd();
                                    } else {
                                        videoAdapter.loadMoreComplete();
                                    }
                                }
                                loadMoreFailed = false;
                            } else {
                                // On page 1 a non-200 status keeps the current list, and onAfter
                                // still stops the spinner.
                                if (page != 1) {
                                    loadMoreFailed = true;
                                    videoAdapter.loadMoreFail();
                                }
                            }

                        } catch (Exception e) {
                            // A parse failure or a missing status shows a toast; a later page is
                            // marked failed, as for an error status.
                            ToastUtils.show(MineSCActivity.this, getString(R.string.error_message));
                            if (page != 1) {
                                loadMoreFailed = true;
                                videoAdapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure on page 1 is only reflected by onAfter stopping the
                        // refresh spinner.
                        if (page != 1) {
                            loadMoreFailed = true;
                            videoAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        // Runs after success or error, turning load-more back on after onRefresh
                        // switched it off.
                        videoAdapter.setEnableLoadMore(true);
                        if (page == 1) {
                            swp.setRefreshing(false);
                            // When the first page doesn't fill the screen, load-more is switched
                            // off so the footer doesn't trigger a second request.
                            videoAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh, and a later-page fetch still running is
        // dropped, so none runs while page 1 is reloading.
        page = 1;
        videoAdapter.setEnableLoadMore(false);
        OkGo.getInstance().cancelTag(this);
        loadCollects();
    }

    @Override
    public void onLoadMoreRequested() {
        // A failed page 2 leaves page at 2, so the retry requests page 2 again; a later success
        // clears the flag.
        if (!loadMoreFailed) {
            page++;
        }
        loadCollects();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickedPosition = position;
        //启动视频
        MineScBean.DataBean videoBean = videoAdapter.getData().get(position);
        // Both URL and id are required, otherwise the tap does nothing, though clickedPosition has
        // already been updated.
        if (!TextUtils.isEmpty(videoBean.videoUrl) && !TextUtils.isEmpty(videoBean.videoId)) {
            startActivityForResult(new Intent(this, ShipingActivity.class)
                            .putExtra("video_url", videoBean.videoUrl)
                            .putExtra("nid", videoBean.videoId)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PLAY_REQUEST_CODE
            );
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter can report NO_POSITION for a row being removed or rebound, and get(position)
        // would throw on it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (view.getId()) {
            case R.id.cb_sc:
                // Flips the row's selection flag that tv_delete reads; no redraw is requested
                // here.
                if (videoAdapter.getData().get(position).isdele) {
                    videoAdapter.getData().get(position).isdele = false;
                    Logger.error(logTag, "1");
                } else {
                    videoAdapter.getData().get(position).isdele = true;
                    Logger.error(logTag, "2");
                }
                break;
        }
    }


    /**
     * 删除收藏的视频
     *
     * @param video 视频id，多个以逗号分隔
     */
    private void deleteVideos(final String video) {
        // The cids parameter takes the comma-joined ids built in onViewClicked. On status 200 an
        // event is posted on the default EventBus and the list is reloaded from page 1.
        OkGo.post("http://video-api.example/api/collect/del")
                .params("cids", video)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            Bean info = gson.fromJson(s, Bean.class);
                            if (info.status.equals("200")) {
                                EventBus.getDefault().post(new MessageEvent(110));
                                onRefresh();
                            } else {
                                ToastUtils.show(MineSCActivity.this, getString(R.string.error_network_again));
                            }
                        } catch (Exception e) {
                            ToastUtils.show(MineSCActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MineSCActivity.this, getString(R.string.error_network_again));
                    }
                });
    }

    private void deleteVideoAt(String videoId, final int position) {
        OkGo.post("http://video-api.example/api/collect/del")
                .params("cids", videoId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            Bean info = gson.fromJson(s, Bean.class);
                            if (info.status.equals("200")) {
                                EventBus.getDefault().post(new MessageEvent(110));
                                // position is the value captured when the request was made, and
                                // the row is removed locally instead of reloading the list.
                                videoAdapter.remove(position);
                                if (videoAdapter.getData().size() == 0) {
                                    // Removing the last row brings back the same empty view used
                                    // for an empty first page.
                                    videoAdapter.setEmptyView(emptyView);
                                }
                            } else {
                                ToastUtils.show(MineSCActivity.this, getString(R.string.error_network_again));
                            }
                        } catch (Exception e) {
                            ToastUtils.show(MineSCActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MineSCActivity.this, getString(R.string.error_network_again));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLAY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Only a RESULT_OK return from the player request deletes the entry at
            // clickedPosition.
            deleteVideoAt(videoAdapter.getData().get(clickedPosition).videoId, clickedPosition);
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_qx, R.id.tv_quanxuan, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qx:
                /*批量编辑*/
                if (showState.isShow) {
                    showState.isShow = false;
                    tvQx.setText("编辑");
                    llBottom.setVisibility(View.GONE);
                    for (int i = 0; i < videoAdapter.getData().size(); i++) {
                        Logger.error(logTag, "--" + i);
                        videoAdapter.getData().get(i).isdele = false;
                    }
                    videoAdapter.notifyDataSetChanged();
                } else {
                    showState.isShow = true;
                    tvQx.setText("取消");
                    llBottom.setVisibility(View.VISIBLE);
                    // Entering edit mode redraws all rows so the adapter can pick up the changed
                    // showState.
                    videoAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_quanxuan:
                // Only items already loaded are marked, because pages not yet fetched are not in
                // the adapter.
                for (int i = 0; i < videoAdapter.getData().size(); i++) {
                    Logger.error(logTag, "--" + i);
                    videoAdapter.getData().get(i).isdele = true;
                }
                videoAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                String str = "";
                for (int i = 0; i < videoAdapter.getData().size(); i++) {
                    Logger.error(logTag, "--" + i);
                    if (videoAdapter.getData().get(i).isdele) {
                        // Joins the selected ids with commas: with ids 5 and 9 selected, str
                        // becomes "5,9".
                        str = TextUtils.isEmpty(str) ? videoAdapter.getData().get(i).videoId : str + "," + videoAdapter.getData().get(i).videoId;
                    }
                }
                // An empty string means nothing was selected, so no request is sent.
                if (!TextUtils.isEmpty(str)) {
                    Logger.error(logTag, "要删除的 str=" + str);
                    deleteVideos(str);
                } else {
                    ToastUtils.show(this, "请选择要删除收藏的视频");
                }
                break;
        }
    }
}
