/*
 * Shows a vertical list of videos, with swipe-to-refresh, loading when scrolling reaches the last
 * row, and a per-item popup to share, copy a link or toggle a collection entry. A one-time init
 * call must succeed, which is recorded in the "init" preference, before loadVideos runs; after
 * that, loads call loadVideos directly. The refresh, scroll and network callbacks share dataList,
 * page, isLoading, dataLoaded and needClearData: isLoading blocks overlapping loads, page 1
 * prepends items and later pages append them. Playing videos are released when the fragment
 * becomes invisible, pauses, or the playing row leaves the screen. Every request is tagged with
 * TAG so they can be cancelled together.
 */
package com.galtavel.yingshi.ui.fragement;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.BasefBean;
import com.galtavel.yingshi.bean.IFragmentRefreshListener;
import com.galtavel.yingshi.bean.LoadBean;
import com.galtavel.yingshi.bean.ShiPingNRBean;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.SearchActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.ShiPinNRAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.ui.widget.AnimatedPopupWindow;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.PrefUtils;
import com.galtavel.yingshi.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 视频列表
 */

public class ShiPinNRFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IFragmentRefreshListener , ShiPinNRAdapter.OnItemClickListener{
    /**
     * Doubles as the OkGo request tag, so cancelTag(TAG) in onDestroy and onDestroyView cancels
     * every request started here.
     */
    private String TAG = "ShiPinNRFragment";

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.ll_sousu)
    LinearLayout llSousu;
    @Bind(R.id.tv_tuijin)
    TextView tvTuijin;
    @Bind(R.id.layout_top)
    RelativeLayout layoutTop;
    @Bind(R.id.layout_foot)
    RelativeLayout layoutFoot;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private View rootView;

    private ShiPinNRAdapter adapter;
    private List<ShiPingNRBean.DataBean> dataList;
    private LoadBean loadBean;
    /**
     * Updated on each scroll and compared with the adapter's item count when scrolling stops, to
     * decide whether to load the next page.
     */
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    /**
     * These three are recomputed by checkPlayingVideo each time scrolling stops.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    public int visibleCount = 0;
    /**
     * Adapter position of the last player found playing; it keeps its previous value when no
     * visible player is playing.
     */
    private int playPosition = 0;
    /**
     * Set before a load starts and cleared by the load callbacks; onRefresh and the scroll
     * listener start nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * 1 selects the prepend branch in loadVideos; after a successful load it is incremented only
     * when dataList holds more than two items.
     */
    private int page = 1;
    /**
     * Set once data has been parsed or served from cache; onCacheSuccess applies cached data only
     * while it is false.
     */
    private boolean dataLoaded = false;
    /**
     * Set after cached rows are shown, so the next page-1 response that has items replaces the
     * list instead of being stacked on top of the cached rows.
     */
    private boolean needClearData = false;
    /**
     * Row whose share icon was tapped; the share, copy and collect actions all read dataList at
     * this index.
     */
    private int clickedIndex;
    private AnimatedPopupWindow sharePopup;
    private View shareView;
    private String shareUrl;
    private String videoId;
    private boolean isCollected;
    private int currentIndex;
    private int retryCount;
    private String hotKeyword;
    private String searchUrl;

    /**
     * When the fragment becomes invisible, all players are released and the app-wide player
     * reference is cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
            MyApp.instance.videoPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {

    }

    /**
     * Starts a page-1 load only if none is running, calling the init endpoint first when the
     * "init" preference is not yet set.
     */
    @Override
    public void onRefresh() {

        page = 1;
        Logger.info(TAG, "isLoading=" + isLoading);
        if (!isLoading) {
            isLoading = true;
            if (!PrefUtils.getBoolean("init", false)) {
                requestInit();
            } else {
                loadVideos();
            }
        }
    }

    /**
     * initViews and the load callbacks rely on the views bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflate.inflate(R.layout.fragment_neirong_zhu, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * updateHotTitle and initViews must run before the first request, because the request's
     * callbacks use dataList, adapter and mSwipeLayout, which initViews creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateHotTitle();
        initViews();
        if (!PrefUtils.getBoolean("init", false)) {
            requestInit();
        } else {
            loadVideos();
        }
    }

    /**
     * On status "200" it stores init=true and chains loadVideos, and that load's callback ends the
     * refresh; a parse failure is only logged.
     */
    private void requestInit() {
        Logger.error(TAG,"----");
        OkGo.get("http://api.videoapp.example/api/user/init")
                .tag(TAG)
                .execute(
                        new StringCallback() {

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Logger.error(TAG,"s="+s);
                                try {
                                    JSONTokener jsonTokener = new JSONTokener(s);
                                    // A top-level value that is not a JSON object fails this cast,
                                    // and a missing "status" makes getString throw; both are
                                    // caught below.
                                    JSONObject person = (JSONObject) jsonTokener.nextValue();
                                    Logger.error(TAG," person.getString(\"status\")"+person.getString("status"));
                                    // The status is compared as the string "200"; any other value
                                    // leaves init unset, so onAfter stops the spinner and the next
                                    // refresh calls init again.
                                    if (person.getString("status").equals("200")){
                                        PrefUtils.setBoolean("init", true);
                                        loadVideos();
                                    }
                                } catch (Exception e) {
                                    Logger.error(TAG, ShiPinNRFragment.this.getString(R.string.error_data_resolve));
                                }

                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // A network failure leaves "init" false, so onAfter also stops the
                                // refresh.
                                ToastUtils.show(getActivity(), ShiPinNRFragment.this.getString(R.string.error_network));
                            }

                            @Override
                            public void onAfter(@Nullable String s, @Nullable Exception e) {
                                super.onAfter(s, e);
                                // Without init no videos are loaded, so the refresh ends here.
                                if (!PrefUtils.getBoolean("init", false)) {
                                    isLoading = false;
                                    mSwipeLayout.setRefreshing(false);
                                }
                            }
                        });
    }

    /**
     * A missing or empty "HOT" preference clears the title; otherwise the title is the
     * text_content string followed by the stored value.
     */
    private void updateHotTitle() {
        String hot = PrefUtils.getString("HOT", "");
        if (TextUtils.isEmpty(hot)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(getString(R.string.text_content) + hot);
        }
    }

    private void initViews() {
        mSwipeLayout.setColorScheme(R.color.text_tab2, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels, e.g. 72px on a screen with density
        // 3.0.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 添加滚动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.info(TAG, " newState=" + newState);
                if (dataList.size() > 0) {
                    recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 屏幕停止滚动时触发
                        Logger.info(TAG, "SCROLL_STATE_IDLE");
                        checkPlayingVideo(recyclerView);
                        break;
                }
                // A load starts when scrolling stops with the adapter's last position visible,
                // e.g. an item count of 11 with lastVisibleItem 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!isLoading) {
                        isLoading = true;
                        loadVideos();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });
        // The adapter receives this same list and the same loadBean, so loadVideos adds to the
        // list and sets the load flag, then notifies the adapter.
        dataList = new ArrayList<>();
        loadBean = new LoadBean();
        adapter = new ShiPinNRAdapter(dataList, getActivity(), loadBean);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    /**
     * The banner hides itself after 2000 ms; the null check is needed because unbinding nulls
     * layoutTop if the view is destroyed before the runnable runs.
     */
    private void showTopTip(String text) {
        layoutTop.setVisibility(View.VISIBLE);
        tvTuijin.setText(text);
        layoutTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutTop != null && layoutTop.getVisibility() == View.VISIBLE) {
                    layoutTop.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop()----");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause()----");
        JCVideoPlayer.releaseAllVideos();
        MyApp.instance.videoPlayer = null;
        Logger.info(TAG, "1----");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still to come would find no views; a new view loads again.
        OkGo.getInstance().cancelTag(TAG);
        ButterKnife.unbind(this);
    }

    /**
     * position indexes dataList directly; a tap on the row opens the player screen, and a tap on
     * the share icon records the row and opens the popup.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {

            case R.id.Ll_shipin:
                Logger.error(TAG, "nid =" + dataList.get(position).videoId);
                ShipingActivity.launch(dataList.get(position).videoUrl,dataList.get(position).videoId,getActivity());
                break;

            case R.id.iv_share:
                clickedIndex = position;
                // The shared link is built from the row's videoId, and the popup's copy and share
                // actions reuse it.
                shareUrl = "http://share.videoapp.example?videoId=" + dataList.get(clickedIndex).videoId;
                isCollected = dataList.get(clickedIndex).isCollect;
                showSharePopup();
                break;
        }
    }

    /**
     * Takes the visible range from the layout positions of the first and last attached children,
     * and scans them for a player whose state is playing. If the remembered playPosition lies
     * outside that range, every player is released. Example: rows 4..7 are visible and the child
     * at index 2 plays, so playPosition becomes 6; after scrolling to rows 8..11 with nothing
     * playing, 6 < 8 releases it.
     */
    void checkPlayingVideo(RecyclerView recyclerView) {
        firstVisiblePosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        lastVisiblePosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        visibleCount = lastVisiblePosition - firstVisiblePosition + 1;//可见个数
        for (int i = 0; i < visibleCount; i++) {
            // Rows without a videoplayer view, or fewer attached children than visibleCount, are
            // skipped by these null checks.
            if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                JCVideoPlayerStandard videoplayer = (JCVideoPlayerStandard) recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                // A player whose currentState is CURRENT_STATE_PLAYING is treated as playing, and its
                // adapter position is remembered.
                if (videoplayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                    Logger.info(TAG, "ddd=i=" + i);
                    playPosition = firstVisiblePosition + i;
                    Logger.info(TAG, "mPlaypostion=" + playPosition);
                }
            }
        }

        if (playPosition < firstVisiblePosition || playPosition > lastVisiblePosition) {
            JCVideoPlayer.releaseAllVideos();
            MyApp.instance.videoPlayer = null;
        }
    }

    /**
     * The popup and its view are built once and reused; listeners and the collect icon are set on
     * every show, so the icon follows the tapped row's isCollected.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new AnimatedPopupWindow(getContext());
            shareView = LayoutInflater.from(getContext()).inflate(R.layout.share_view, null);
        }
        Button goCircle = (Button) shareView.findViewById(R.id.btn_circle);
        Button goWechat = (Button) shareView.findViewById(R.id.btn_wechat);
        Button goQQ = (Button) shareView.findViewById(R.id.btn_qq);
        Button goQQZone = (Button) shareView.findViewById(R.id.btn_qq_zone);
        Button goWeibo = (Button) shareView.findViewById(R.id.btn_weibo);
        Button share_copy = (Button) shareView.findViewById(R.id.btn_copy);
        Button share_collect = (Button) shareView.findViewById(R.id.btn_collect);
        Button share_report = (Button) shareView.findViewById(R.id.btn_report);

        goCircle.setOnClickListener(this);
        goWechat.setOnClickListener(this);
        goQQ.setOnClickListener(this);
        goQQZone.setOnClickListener(this);
        goWeibo.setOnClickListener(this);
        share_copy.setOnClickListener(this);
        share_collect.setOnClickListener(this);
        share_report.setOnClickListener(this);


        if (isCollected) {
            share_collect.setBackgroundResource(R.drawable.more_collect_on);
        } else {
            share_collect.setBackgroundResource(R.drawable.more_collect);
        }

        sharePopup.setContentView(shareView);
        // The popup is shown at the bottom of the window, using mSwipeLayout as the anchor.
        sharePopup.showAtLocation(mSwipeLayout, Gravity.BOTTOM, 0, 0);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(false);
        sharePopup.setFocusable(true);
    }

    /**
     * Each share button first asks the share SDK whether the target app is installed, and shows a
     * failure toast instead of sharing when it is not.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_circle://微信朋友圈
                if (UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.show(getContext(), "分享失败");
                }
                break;
            case R.id.btn_wechat://微信好友
                if (UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.show(getContext(), "分享失败");
                }
                break;
            case R.id.btn_qq://qq好友
                if (UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    shareTo(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.show(getContext(), "分享失败");
                }

                break;
            case R.id.btn_qq_zone://qq空间
                if (UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.QZONE)) {
                    shareTo(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtils.show(getContext(), "分享失败");
                }

                break;
            case R.id.btn_copy://复制连接
                // Copies the link that onItemClick built for the tapped row.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                sharePopup.dismiss();
                ToastUtils.show(getActivity(), getString(R.string.copyed_line));
                break;
            case R.id.btn_collect://收藏
                // The state is read again from the row, because addCollect and removeCollect
                // update the row on success and the request must use the current value.
                isCollected = dataList.get(clickedIndex).isCollect;
                videoId = dataList.get(clickedIndex).videoId;
                // Without a logged-in user, the login screen opens and no request is sent.
                if (MyApp.getInstance().getUser() != null) {
                    if (isCollected) {
                        removeCollect();
                    } else {
                        addCollect();
                    }
                }else {
                    ActivityUtils.start(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.btn_report://举报
                ToastUtils.show(getActivity(),"已经举报！");
                break;
            case R.id.btn_weibo://新浪微博
                if (UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                    shareTo(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils.show(getContext(), "分享失败");
                }
                break;
        }
    }

    /**
     * Builds a web share from shareUrl: the timeline target gets the video name as title, every
     * other target gets the app name; description and thumbnail come from the tapped row.
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(shareUrl);

        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle(dataList.get(clickedIndex).videoName);

        } else {
            web.setTitle(getResources().getString(R.string.app_name));
        }
        web.setDescription(dataList.get(clickedIndex).videoName);
        web.setThumb(new UMImage(getActivity(), dataList.get(clickedIndex).videoImg));
        //谁，在哪里，以哪个平台，分享什么，有什么回调
        new ShareAction(getActivity()).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(shareListener).share();

    }

    /**
     * Only a successful share closes the popup; on error or cancel it stays open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override//分享开始的回调
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override//分享成功的回调
        public void onResult(SHARE_MEDIA share_media) {
            sharePopup.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override//分享取消的回调
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * FIRST_CACHE_THEN_REQUEST delivers a cached answer to onCacheSuccess first, if one exists,
     * and then the network answer to onSuccess. The URL has no page parameter; page only chooses
     * between prepending and appending.
     */
    private void loadVideos() {

        GetRequest request = OkGo
                .get("http://api.videoapp.example/api/video/get")
                .tag(TAG)
                .cacheMode(com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Loading and the spinner are reset before parsing, so a parse failure still ends
                // the load.
                isLoading = false;
                mSwipeLayout.setRefreshing(false);
                Logger.info(TAG, "s=" + s);
                try {

                    Gson gson = new Gson();
                    ShiPingNRBean baseBean = gson.fromJson(s, ShiPingNRBean.class);
                    // Any status other than "200" leaves the list unchanged, with no message
                    // shown.
                    if (baseBean.status.equals("200")) {
                        if (page == 1) {
                            if (baseBean.data.size() > 0) {
                                if (needClearData) {
                                    dataList.clear();
                                    needClearData = false;
                                }
                                // Fresh items go to the top; e.g. 5 cached rows with needClearData
                                // set, then 6 new rows, leaves 6 rows instead of 11.
                                dataList.addAll(0, baseBean.data);

                                showTopTip(getString(R.string.success_recomment) + baseBean.data.size() + getString(R.string.count_content));
                                adapter.notifyDataSetChanged();
                            } else {
                                showTopTip(getString(R.string.no_update_content));
                            }
                        } else {
                            if (baseBean.data.size() > 0) {
                                // The shared load flag is true when this page returned items and
                                // false when it was empty.
                                loadBean.setLoad(true);
                            } else {
                                loadBean.setLoad(false);
                            }
                            dataList.addAll(baseBean.data);
                            // The old last row (the footer) changes, and the new rows follow it,
                            // e.g. 10 rows plus 5 new gives 15: row 9 changes, 5 rows from index 10.
                            adapter.notifyItemChanged(dataList.size() - baseBean.data.size() - 1);
                            adapter.notifyItemRangeInserted(dataList.size() - baseBean.data.size(), baseBean.data.size());
                        }
                        // Incremented only when the list has more than two items, so a tiny list
                        // keeps later loads on page 1.
                        if (dataList.size() > 2) {
                            page++;
                        }
                        dataLoaded = true;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, ShiPinNRFragment.this.getString(R.string.error_data_resolve));
                    ToastUtils.show(getActivity(),getString(R.string.error_message));
                }
            }

            // Runs only before any data has arrived. onSuccess is reused with a null response, and
            // the state is then set again: page returns to 1 because onSuccess may have
            // incremented it, so the network answer takes the page-1 path, and needClearData lets
            // that answer replace the cached rows.
            @Override
            public void onCacheSuccess(String s, Call call) {
                if (!dataLoaded) {
                    onSuccess(s, call, null);
                    // The request itself still runs, so no other load starts before it answers.
                    isLoading = true;
                    dataLoaded = true;
                    needClearData = true;
                    page = 1;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);

                // A failed load also clears the load flag and stops the spinner, so the next
                // refresh or scroll to the end can retry.
                isLoading = false;
                loadBean.setLoad(false);
                mSwipeLayout.setRefreshing(false);
                ToastUtils.show(getActivity(), getString(R.string.error_network));
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);

            }
        });
    }


    /**
     * Opens the search screen, passing hotKeyword and searchUrl as the "hot" and "url" extras.
     */
    @OnClick({R.id.ll_sousu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sousu:
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("hot",hotKeyword).putExtra("url",searchUrl));
                break;
        }
    }

    /**
     * Posts the row's videoId; on status "200" it marks the row collected, rebinds it and closes
     * the popup, otherwise it toasts the server's msg.
     */
    private void addCollect() {
     PostRequest request = OkGo.post("http://api.videoapp.example/api/collect/save")
        .tag(TAG)
                .params("videoId",videoId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        // Malformed JSON or a missing status lands in the catch and shows the
                        // generic error toast.
                        BasefBean baseBean = gson.fromJson(s, BasefBean.class);
                        if (baseBean.status.equals("200")) {
                            isCollected = true;
                            dataList.get(clickedIndex).isCollect = true;
                            adapter.notifyItemChanged(clickedIndex);
                            sharePopup.dismiss();
                        } else {
                            ToastUtils.show(getActivity(), baseBean.msg);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(getActivity(),getString(R.string.error_message));
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(getActivity(), getString(R.string.error_network));
            }
        });

    }

        /**
         * Mirror of addCollect that sends videoId as "cids" and clears the row's collected flag on
         * status "200".
         */
        private void removeCollect() {
            PostRequest request = OkGo.post("http://api.videoapp.example/api/collect/del")
            .tag(TAG)
            .params("cids",videoId);
            request    .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Logger.info(TAG, "s=" + s);
                    if (s != null) {
                        Gson gson = new Gson();
                        BasefBean baseBean = gson.fromJson(s, BasefBean.class);
                        if (baseBean.status.equals("200")) {
                            isCollected = false;
                            dataList.get(clickedIndex).isCollect = false;
                            adapter.notifyItemChanged(clickedIndex);
                            sharePopup.dismiss();
                        } else {
                            ToastUtils.show(getActivity(), baseBean.msg);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Logger.info(TAG, "onError=" + e);
                    ToastUtils.show(getActivity(), getString(R.string.error_network));
                }
            });

        }

    /**
     * Posts nid to the ad click endpoint and only logs the answer.
     */
    private void reportAdClick(String nid) {
        Logger.info(TAG, "1111");
        PostRequest request = OkGo.post("http://ads.videoapp.example/api/ad/addClick")
        .tag(TAG)
        .params("nid", nid);
        request .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
            }

        });
    }
    /**
     * Shows the spinner before refreshing, so the load callbacks have a visible spinner to stop.
     */
    @Override
    public void onRefreshRequested() {
        mSwipeLayout.setRefreshing(true);
        onRefresh();

    }
    /**
     * Refreshes without showing the spinner; the load callbacks still call setRefreshing(false),
     * which has no visible effect here.
     */
    public void refreshWithoutSpinner() {
        Logger.info(TAG, "----------transferMessage()----");
        onRefresh();
    }
    ImageView imageView;
    /**
     * Stores the reference passed in by the caller.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
