/*
 * Shows one user's avatar, nickname and a paged list of their videos, fetched from a web API. The
 * user id arrives as the "uid" extra that start puts in the intent. onCreate binds the views,
 * builds the adapter and calls onRefresh to load page 1. onRefresh and onLoadMoreRequested both
 * lead to loadVideos, whose callbacks share the page counter and the loadMoreFailed flag with
 * them. Page 1 replaces the list or shows an empty view, later pages are appended, and onAfter
 * turns load-more back on and stops the refresh spinner. Tapping an item opens ShipingActivity for
 * that video.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.PersonBean;
import com.galtavel.yingshi.ui.adapter.VideoAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.ui.widget.CircleTransform;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registers itself as the swipe layout's refresh listener and as the adapter's item-click and
 * load-more listener in initContentView.
 */
public class PersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private String TAG = "PersonActivity";
    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.swp)
    SwipeRefreshLayout swp;

    private VideoAdapter videoAdapter;
    /**
     * Holds only the initial empty list given to the adapter. Items are read through
     * videoAdapter.getData(), as onItemClick does.
     */
    private List<PersonBean.DataBean.VideosBean> videos;
    /**
     * Shown by the adapter only when page 1 comes back with no videos.
     */
    private View emptyView;
    /**
     * Page numbers start at 1. onRefresh resets the value and onLoadMoreRequested advances it.
     */
    private int page = 1;
    private String userId;
    private static final int REQUEST_CODE = 10001;
    /**
     * Set when a later page fails, so the next load-more asks for the same page again. For
     * example, if page 3 fails, the flag becomes true and the retry still sends page=3.
     */
    private boolean loadMoreFailed = false;

    /**
     * @param userId 用户Id
     */
    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, PersonActivity.class);
        // The "uid" key must match the one initContentView reads.
        starter.putExtra("uid", userId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // Must run before initContentView, which uses recyclerView and swp.
        ButterKnife.bind(this);
        initContentView();
        setStatusBarColor(0);
        // Depends on videoAdapter, which initContentView has just created.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        // The back press is consumed when JCVideoPlayer.backPress() returns true; only otherwise does the activity
        // handle it.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    private void initContentView() {
        userId = getIntent().getStringExtra("uid");

        videos = new ArrayList<>();
        videoAdapter = new VideoAdapter(R.layout.item_per_video, videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter.setOnLoadMoreListener(this, recyclerView);
        videoAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        videoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(videoAdapter);
        swp.setOnRefreshListener(this);

        // Inflated against the list's parent for its layout params but not attached; loadVideos
        // hands it to the adapter with setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) recyclerView.getParent(), false);
        final TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
        tvHint.setText("还没有任何视频收藏哦~");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        // iv_back is the only id routed here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, drops a later page still loading, and load-more
        // stays off until the request finishes so that two pages are never requested at once.
        page = 1;
        // 不可用上拉加载更多
        videoAdapter.setEnableLoadMore(false);
        // Cancels any request still running under this activity's tag from loadVideos, so a late
        // page cannot arrive after the reset.
        OkGo.getInstance().cancelTag(this);
        loadVideos();
    }

    @Override
    public void onLoadMoreRequested() {
        // After a success the page advances; after a failure the same page is retried.
        if (!loadMoreFailed) {
            page++;
        }
        loadVideos();
    }


    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's current data, which holds every page loaded so far.
        PersonBean.DataBean.VideosBean item = videoAdapter.getData().get(position);

        ShipingActivity.launch(item.videoUrl, item.videoId, PersonActivity.this);
    }

    private boolean startFullScreen = false;
    private boolean fullScreen = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set only when the two full-screen flags differ; the activity finishes
            // in either case.
            if (fullScreen != startFullScreen) {
                setResult(RESULT_OK);
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Overwritten on every successful response, not only page 1.
     */
    private String avatarUrl;
    private String nickname;


    /**
     * Fetches the current page of the user's videos and fills the header
     * and the list. Cache is read only when the network request fails.
     */
    public void loadVideos() {
        // The pageSize of 10 must match the size check in onSuccess that detects the last page.
        // The tag(this) call is what lets onRefresh cancel this request.
        OkGo.get("http://video.example/api/collect/gocc")
                .params("userId", userId)
                .params("page", page)
                .params("pageSize", 10)
                .tag(this)
                .cacheMode(com.lzy.okgo.cache.CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.debug(TAG, "s=" + s);
                        try {
                            PersonBean personBean = GsonUtils.fromJson(s, PersonBean.class);
                            // Status is compared as the string "200". A null status, data or
                            // videos throws into the catch below.
                            if (personBean.status.equals("200")) {
                                avatarUrl = personBean.data.headImg;
                                nickname = personBean.data.nickname;

                                // 头像
                                Glide.with(PersonActivity.this)
                                        .load(avatarUrl)
                                        .error(R.drawable.headportrait)
                                        .transform(new CircleTransform(PersonActivity.this))
                                        .into(ivHead);

                                tvNickname.setText(nickname);

                                // On page 1, an empty result shows emptyView instead of calling
                                // setNewData.
                                if (page == 1) {
                                    if (personBean.data.videos.size() == 0) {
                                        videoAdapter.setEmptyView(emptyView);
                                    } else {
                                        videoAdapter.setNewData(personBean.data.videos);
                                        videoAdapter.loadMoreComplete();
                                    }
                                } else {
                                    videoAdapter.addData(personBean.data.videos);
                                    // A short page ends paging. For example, 7 items call
                                    // loadMoreEnd and stop further requests. Exactly 10 items call
                                    // loadMoreComplete, so one more page is requested even if it
                                    // turns out empty.
                                    if (personBean.data.videos.size() < 10) videoAdapter.loadMoreEnd();
                                    else videoAdapter.loadMoreComplete();
                                }

                                // Clearing the flag lets the next load-more move on to the
                                // following page.
                                loadMoreFailed = false;
                            } else {
                                // A failed page 1 leaves the list as it is; onAfter still stops
                                // the spinner.
                                if (page != 1) {
                                    loadMoreFailed = true;
                                    videoAdapter.loadMoreFail();
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing field (for example null data or videos)
                            // shows a generic error here. On a later page it marks the load as
                            // failed, as an error status does.
                            ToastUtils.show(PersonActivity.this,getString(R.string.error_message));
                            if (page != 1) {
                                loadMoreFailed = true;
                                videoAdapter.loadMoreFail();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only later pages change the load-more state; a page 1 error just ends
                        // the refresh in onAfter.
                        if (page != 1) {
                            loadMoreFailed = true;
                            videoAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        // Runs after success and after failure, undoing the disable in onRefresh
                        // so paging works again.
                        videoAdapter.setEnableLoadMore(true);
                        // Only a page 1 request started from onRefresh has a spinner to stop.
                        if (page == 1) {
                            swp.setRefreshing(false);
                            // 没满一屏不可加载更多
                            videoAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                });
    }
}
