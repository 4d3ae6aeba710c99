/*
 * Shows one video: it plays the stream in the embedded player, fetches the video's detail page by
 * page, and feeds one RecyclerView. By the index arithmetic used throughout, that list holds one
 * leading row, then the recommendations, then the comments. onCreate binds the views, reads the
 * url and id from the intent and requests page 1, which fills the header object and both lists
 * handed to the adapter. Later pages, requested when the list rests at its end, append comments.
 * Bar clicks, share-popup buttons and adapter rows funnel into onClick and onItemClick, which
 * start requests whose callbacks patch the shared lists and notify the adapter. Reply mode, the
 * clicked row and the paging flags are fields shared between these handlers and the asynchronous
 * callbacks.
 */
package com.galtavel.yingshi.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.BasefBean;
import com.galtavel.yingshi.bean.Bean;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.NewTitle;
import com.galtavel.yingshi.bean.PinLunDetail;
import com.galtavel.yingshi.bean.SPXQBean;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.ui.adapter.ShiPingAdapter;
import com.galtavel.yingshi.ui.widget.AnimatedPopupWindow;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.DateTimeUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.SensitiveWordFilter;
import com.galtavel.yingshi.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShipingActivity extends AppCompatActivity implements View.OnClickListener, ShiPingAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; every bound field is null until that call, so
     * nothing may touch them earlier.
     */
    @Bind(R.id.rl_dingbu)
    RelativeLayout rlDingbu;
    @Bind(R.id.layout_top)
    RelativeLayout layoutTop;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_error)
    TextView tvError;
    @Bind(R.id.et_shuru)
    EditText etShuru;
    @Bind(R.id.iv_plshu)
    ImageView ivPlshu;
    @Bind(R.id.tv_pl)
    TextView tvPl;
    @Bind(R.id.iv_shoucan)
    ImageView ivShoucan;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.ll_pfs)
    LinearLayout llPfs;
    @Bind(R.id.tv_fabiao)
    TextView tvFabiao;
    @Bind(R.id.linearLayout2)
    RelativeLayout linearLayout2;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard jcVideoPlayer;
    /**
     * Also serves as the tag on every OkGo request started here, which is what lets onDestroy
     * cancel them all with one call.
     */
    private String TAG = "ShipingActivity";
    private ShiPingAdapter adapter;
    /**
     * Set when scrollToComment had to scroll toward a row below the visible range. The scroll
     * listener then repeats the scroll to pendingPosition once the list comes to rest, and clears
     * the flag.
     */
    private boolean pendingScroll = false;
    private int pendingPosition;
    private String commentText;
    private NewTitle videoInfo = new NewTitle();
    private String videoUrl;
    private LinearLayoutManager layoutManager;
    /**
     * Refreshed on every scroll event; the load-more check compares it with the adapter's last
     * position.
     */
    private int lastVisiblePosition;
    public static final String VIDEO_URL_EXTRA = "video_url";
    public static final String NID_EXTRA = "nid";
    private String nid;
    private List<SPXQBean.DataBean.RecommandsBean> recommendList;
    private List<SPXQBean.DataBean.CommentsBean> commentList;
    private boolean isCollected;
    private View shareView;
    private AnimatedPopupWindow shareDialog;
    /**
     * 0 when collect is toggled from the bar icon, 1 when it comes from the share popup. A
     * successful collect or uncollect dismisses the popup only for 1.
     */
    private int actionType = 0;
    /**
     * Page number sent with each detail request. Page 1 fills the header, recommendations, first
     * comments and history entry; higher pages only append comments.
     */
    private int page = 1;
    List<LiShi> historyList;
    /**
     * Blocks the load-more trigger while true. It starts true and is cleared only when a response
     * brings at least one comment or the request fails. So a page with no comments stops further
     * paging.
     */
    private boolean isLoading = true;
    private int commentCount;
    /**
     * 1 when a share was started from the popup, 0 when it came from an adapter row; only 1 makes
     * a successful share close the popup.
     */
    private int shareFromDialog = 0;
    /**
     * Cleared when a detail response cannot be handled; leaving by the back icon or the back key
     * then reports RESULT_OK to the caller.
     */
    private boolean loadOk = true;
    /**
     * True while the input still begins with replyPrefix, meaning the next send is a reply to the
     * comment at clickedPosition; inputWatcher keeps it in step with the text.
     */
    private boolean replyMode = false;
    private String replyPrefix;
    private String replyNickname = "";
    /**
     * Adapter position of the last row clicked. The like callbacks, submitComment and the event
     * handler turn it into a comment index by subtracting the recommendation count and one.
     */
    private int clickedPosition;
    private String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait; fullscreen playback is left to the player itself.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Colors the status bar area that the translucent flag exposes, using the app's main color
        // resource.
        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.zhuse);
        setContentView(R.layout.activity_shiping);
        // Binding must come before initView, which touches the bound views.
        ButterKnife.bind(this);
        // initView reads the intent extras, so the check below sees the url passed by launch.
        // Without one, playback starts only once page 1 of the detail supplies the url.
        initView();
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(videoUrl)) {
            playVideo();
        }

        loadVideoDetail();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit and writes the attributes back, leaving
        // every other window flag as it was.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(VIDEO_URL_EXTRA);
        nid = intent.getStringExtra(NID_EXTRA);
        etShuru.addTextChangedListener(inputWatcher);
        // Change animations are off so the notifyItemChanged calls after liking or replying redraw
        // a row in place instead of cross-fading it. The cast relies on the list's item animator
        // being a SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Acts only on the idle state. It first finishes a two-step scroll begun by
        // scrollToComment, then loads the next page when the last visible row is the adapter's
        // final row and no load is in flight.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当屏幕停止滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (pendingScroll) {
                            Logger.info(TAG, "666");
                            scrollToComment(pendingPosition);
                            pendingScroll = false;
                        }
                        break;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!isLoading) {//判断是否在刷新数据
                        // The page is advanced before the request, so the request carries the next
                        // number, e.g. after page 1 it asks for page 2.
                        page++;//新增页数
                        isLoading = true;//开始加载更多
                        loadVideoDetail();//刷新数据
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // These list objects and videoInfo are the ones the adapter is given. Later callbacks fill
        // and edit them in place before notifying it, and none of them is reassigned after this
        // point.
        recommendList = new ArrayList<>();
        commentList = new ArrayList<>();
        adapter = new ShiPingAdapter(videoInfo, recommendList, commentList, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    private void playVideo() {
        // Prepares the player in its list layout with an empty title; starting is decided below.
        jcVideoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        // Urls beginning with "file" start at once. Other urls start only when Wi-Fi is connected,
        // and otherwise are only set up.
        if (!videoUrl.startsWith("file") && !JCUtils.isWifiConnected(this)) {
            Logger.info(TAG, "没有连接无线网");
        } else {
            jcVideoPlayer.startVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause()----");
        // Releases the player rather than pausing it, so leaving the foreground ends playback.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, in which case the screen
        // stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    public static boolean launch(String videoUrl, String nid, Activity activity) {
        // Opens a new instance on top of the given activity, also when called from this screen, as
        // recommendation rows do. An empty url makes the new screen take the url from its detail
        // response. The method always returns true.
        Intent intent = new Intent(activity, ShipingActivity.class);
        intent.putExtra(VIDEO_URL_EXTRA, videoUrl);
        intent.putExtra(NID_EXTRA, nid);
        activity.startActivity(intent);
        return true;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_plshu, R.id.iv_shoucan, R.id.tv_fabiao})
    public void onClick(View view) {
        // Shared by the five bar views bound by ButterKnife and by the share popup's buttons,
        // which showShareDialog points here; the view id selects the action.
        switch (view.getId()) {
            case R.id.iv_back:
                if (!loadOk) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_plshu:
                // Position recommendList.size() + 1 is the first comment row, e.g. position 4 with
                // three recommendations.
                scrollToComment(recommendList.size() + 1);
                break;
            case R.id.iv_shoucan:
                actionType = 0;
                if (MyApp.getInstance().getUser() != null) {
                    // A logged-in user toggles the collect state according to isCollected; without
                    // a user the login screen opens instead.
                    if (isCollected) {
                        cancelCollect();
                    } else {
                        collectVideo();
                    }
                } else {
                    //跳转到登录界面
                    ActivityUtils.start(this, LoginActivity.class);
                }
                break;

            case R.id.tv_fabiao:
                if (MyApp.getInstance().getUser() != null) {
                    // 判断是否是回复状态
                    if (replyMode)
                    // 去除@用户名加一个“：”的前缀部分
                    {
                        // In reply mode the text is re-read and the prefix cut off, e.g.
                        // "@nick:hi" with prefix "@nick:" leaves "hi". Outside reply mode
                        // commentText is whatever inputWatcher last stored.
                        commentText = etShuru.getText().toString();
                        commentText = commentText.substring(replyPrefix.length());
                    }
                    // A reply holding only the prefix becomes empty here and is rejected like an
                    // empty comment.
                    if (TextUtils.isEmpty(commentText)) {
                        ToastUtils.show(this, "请输入内容");
                        return;
                    }
                    // Text with any sensitive word is refused with a toast and the send button
                    // stays enabled. Otherwise the button is disabled until the request callbacks
                    // enable it again, on success or failure.
                    if (new SensitiveWordFilter(this).findSensitiveWords(commentText, 1).size() > 0) {
                        //有敏感词提示
                        ToastUtils.show(this, "请注意文明用语");
                    } else {
                        //没有敏感词，可提交
                        tvFabiao.setEnabled(false);
                        submitComment();
                    }
                } else {
                    ActivityUtils.start(this, LoginActivity.class);
                }

                break;
            // The remaining cases are the share popup's buttons.
            case R.id.btn_circle:
                shareFromDialog = 1;
                // isInstall checks that the target platform's app is present; when it is not, only
                // a failure toast appears and nothing is shared.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_wechat:
                shareFromDialog = 1;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_qq:
                shareFromDialog = 1;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    shareTo(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                Logger.error(TAG, "qqq");
                break;
            case R.id.btn_qq_zone:
                shareFromDialog = 1;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE)) {
                    shareTo(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_copy:
                // Copies the same link that shareTo shares, built from the video id, then closes
                // the popup.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String copyStr = "http://share.example?videoId=" + nid;
                cm.setText(copyStr);
                shareDialog.dismiss();
                ToastUtils.show(this, getString(R.string.copyed_line));
                break;
            case R.id.btn_collect:
                // The same toggle as the bar icon, but actionType 1 makes the callbacks also close
                // the popup.
                actionType = 1;
                if (MyApp.getInstance().getUser() != null) {
                    if (isCollected) {
                        cancelCollect();
                    } else {
                        collectVideo();
                    }
                } else {
                    ActivityUtils.start(this, LoginActivity.class);
                }
                break;
            case R.id.btn_report:
                // Reports the current video; whatever message the server returns is shown.
                reportVideo(nid);
                break;
            case R.id.btn_weibo:
                shareFromDialog = 1;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    shareTo(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored for every row click, including clicks that do not touch a comment. Later
        // callbacks and events therefore refer to the most recent click of any kind.
        clickedPosition = position;
        switch (view.getId()) {
            case R.id.iv_head:
                // Comment rows follow one leading row and the recommendations, so adapter position
                // p maps to comment index p - recommendList.size() - 1. For example, with 3
                // recommendations, position 6 is comment 2.
                int pos = (position - recommendList.size()) - 1;
                PersonActivity.start(this, commentList.get(pos).userId);
                break;
            //点赞评论
            case R.id.iv_like:
                int posi = (position - recommendList.size()) - 1;
                // Toggles the like: an unliked comment gets a like request, a liked one a cancel
                // request, and the callbacks update the row.
                if (!commentList.get(posi).isLike) {
                    likeComment(commentList.get(posi).commentId);
                } else {
                    cancelLikeComment(commentList.get(posi).commentId);
                }
                break;
            //查看子评论的用户个人信息
            case R.id.tv_anower:
                ToastUtils.show(this, "1111");
                int posid = (position - recommendList.size()) - 1;
                // Opens the profile of the first reply listed under the comment, so the comment
                // must have at least one reply.
                PersonActivity.start(this, commentList.get(posid).replys.get(0).userId);
                break;
            //回复该评论
            case R.id.tv_anower_p:
                Logger.info(TAG, "回复");
                int posop = (position - recommendList.size()) - 1;
                // Puts "@nickname:" into the input and the caret after it. inputWatcher already
                // sets replyMode while setText runs, because replyPrefix is assigned first; the
                // later assignment only confirms it.
                replyPrefix = "@" + commentList.get(posop).nickname + ":";
                replyNickname = commentList.get(posop).nickname;
                etShuru.setText(replyPrefix);
                etShuru.setSelection(replyPrefix.length());
                etShuru.setFocusable(true);
                etShuru.setFocusableInTouchMode(true);
                etShuru.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open so typing can continue straight after the prefix.
                inputManager.showSoftInput(etShuru, InputMethodManager.SHOW_FORCED);
                replyMode = true;

                break;
            case R.id.tv_all_anower:
                Logger.info(TAG, "查看全部回复");
                int pos2 = (position - recommendList.size()) - 1;
                // Opens the full reply thread for this comment together with the video id.
                PinLunDetailActivity.start(commentList.get(pos2).commentId, nid, this);
                break;
            case R.id.ll_circleshare:
                shareFromDialog = 0;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_wechatshare:
                shareFromDialog = 0;
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.Ll_tuijian:
                // Recommendation rows start at position 1, so position - 1 indexes recommendList;
                // the chosen video opens in a new instance of this screen.
                launch(recommendList.get(position - 1).videoUrl, recommendList.get(position - 1).videoId, this);
                break;

        }
    }


    private void scrollToComment(int position) {
        // Layout positions of the first and last attached children bound the rows currently laid
        // out. The target is handled by which side of that range it falls on.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            // We will smooth scroll to get the item to visible scope.
            mRecyclerView.smoothScrollToPosition(position);
            Logger.info(TAG, "111111");

        } else if (position <= lastItem) {
            // We can use RecyclerView::getChildAt(int) to get View to given index.
            int index = position - firstItem;
            if (index >= 0 && index < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(index).getTop();

                // We also can invoke smoothScrollBy to slide to the designated scope.
                mRecyclerView.smoothScrollBy(0, top);
                Logger.info(TAG, "222222");
            }
            Logger.info(TAG, "33333");
        } else {
            // Below the range this pass only brings the row on screen. The repeat call from the
            // idle handler then finds it attached and takes the middle branch, moving it to the
            // top.
            mRecyclerView.smoothScrollToPosition(position);
            // When the RecyclerView reaches the destination, it will trigger the SCROLL_STATE_IDLE state
            // Need to rescroll to this item at this time.
            pendingScroll = true;
            pendingPosition = position;
            Logger.info(TAG, "44444");
        }

    }

    /**
     * 分享弹出框
     */
    private void showShareDialog() {
        // The popup and its view are built once and reused. Listeners and the collect button's
        // image are set again on every show, so the image follows the current isCollected.
        if (shareDialog == null) {
            shareDialog = new AnimatedPopupWindow(this);
            shareView = LayoutInflater.from(this).inflate(R.layout.share_view, null);
        }
        Button btnCircle = (Button) shareView.findViewById(R.id.btn_circle);
        Button btnWeChat = (Button) shareView.findViewById(R.id.btn_wechat);
        Button btnQQ = (Button) shareView.findViewById(R.id.btn_qq);
        Button btnQZone = (Button) shareView.findViewById(R.id.btn_qq_zone);
        Button btnWeiBo = (Button) shareView.findViewById(R.id.btn_weibo);
        Button btnCopy = (Button) shareView.findViewById(R.id.btn_copy);
        final Button btnCollect = (Button) shareView.findViewById(R.id.btn_collect);
        final Button btnReport = (Button) shareView.findViewById(R.id.btn_report);
        btnCircle.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnQZone.setOnClickListener(this);
        btnWeiBo.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        if (isCollected) {
            btnCollect.setBackgroundResource(R.drawable.more_collect_on);
        } else {
            btnCollect.setBackgroundResource(R.drawable.more_collect);
        }
        shareDialog.setContentView(shareView);
        // The popup opens at the bottom of the screen, anchored on the list's window.
        shareDialog.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        shareDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareDialog.setOutsideTouchable(false);
        shareDialog.setFocusable(true);
    }

    /**
     * Receives share outcomes from the share SDK. On success it closes the popup when the share
     * started there; start, error and cancel do nothing visible.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrition 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.info(TAG, "1111");
        }

        /**
         * @descrition 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareFromDialog == 1) {
                shareDialog.dismiss();
            }
            if (MyApp.getInstance().getUser() != null) {

            }
        }

        /**
         * @descrition 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrition 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

    };

    private void shareTo(SHARE_MEDIA share) {
        // Shares a web link built from the video id, with the video's name as description and its
        // cover as thumbnail. Only WEIXIN_CIRCLE gets videoInfo.title as its title; every other
        // target gets the app name.
        UMWeb web = new UMWeb("http://share.example?videoId=" + nid);
        if (share == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle(videoInfo.title);//标题
        } else {
            web.setTitle(getResources().getString(R.string.app_name));//标题
        }
        web.setDescription(videoInfo.detail);//描述
        web.setThumb(new UMImage(this, videoInfo.imgs));  //缩略图
        new ShareAction(this).setPlatform(share)
                .withMedia(web)
                .setCallback(shareListener)
                .share();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish shares that passed through
        // another app and report them to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @descrition 获取视频详情
     */
    private void loadVideoDetail() {
        Logger.info(TAG, "mNid=" + nid);
        // Requests one page of up to ten comments along with the video detail.
        // REQUEST_FAILED_READ_CACHE answers from the cached response when the network request
        // fails.
        OkGo.get("http://api.example/api/video/gvd")
                .tag(TAG)
                .params("videoId", nid)
                .params("page", page)
                .params("pageSize", 10)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        Logger.info(TAG, "s=" + s);
                        try {
                            Gson gson = new Gson();
                            SPXQBean spxqBean = gson.fromJson(s, SPXQBean.class);
                            // A status other than "200" changes no data, but still shows the input
                            // bar below.
                            if (spxqBean.status.equals("200")) {
                                if (page == 1) {
                                    videoInfo.title = "";
                                    // Page 1 copies the detail into videoInfo, whose fields the
                                    // header row, shareTo and the history entry read.
                                    isCollected = spxqBean.data.isCollect;
                                    videoInfo.detail = spxqBean.data.videoName;
                                    videoInfo.imgs = spxqBean.data.videoImg;
                                    // parseInt throws for a non-numeric count; the catch then
                                    // marks the load as failed and shows the error text.
                                    commentCount = Integer.parseInt(spxqBean.data.commentCount);
                                    videoInfo.collnum = spxqBean.data.collectNum;
                                    videoInfo.isCollect = spxqBean.data.isCollect;
                                    videoInfo.commentCount = spxqBean.data.commentCount;
                                    videoInfo.readNum = spxqBean.data.readNum;
                                    recommendList.addAll(spxqBean.data.recommands);
                                    commentList.addAll(spxqBean.data.comments);

                                    tvPl.setText(commentCount + "");
                                    // 显示封面图
                                    Glide.with(ShipingActivity.this).
                                            load(spxqBean.data.videoImg)
                                            .placeholder(R.drawable.z720x288)
                                            .skipMemoryCache(true)
                                            .centerCrop()
                                            .crossFade()
                                            .error(R.drawable.z720x288)
                                            .into(jcVideoPlayer.thumbImageView);
                                    // When launch passed no url, the detail's url is stored and
                                    // playback begins here.
                                    if (TextUtils.isEmpty(videoUrl)) {
                                        videoUrl = spxqBean.data.videoUrl;
                                        playVideo();
                                    }
                                    if (isCollected) {
                                        ivShoucan.setImageResource(R.drawable.shoucang_on);
                                    } else {
                                        ivShoucan.setImageResource(R.drawable.shoucang);

                                    }
                                    adapter.notifyDataSetChanged();
                                    // 记录浏览历史至数据库
                                    DataSupport.deleteAll(LiShi.class, "videoId=?", nid);
                                    LiShi lishi = new LiShi();
                                    lishi.setVideoId(nid);
                                    lishi.setReadNum(videoInfo.readNum);
                                    lishi.setVideoImg(videoInfo.imgs);
                                    lishi.setVideoName(videoInfo.detail);
                                    lishi.setVideoUrl(videoUrl);
                                    lishi.setTime(DateTimeUtils.currentTimeMillis());
                                    lishi.setIsdele(0);
                                    lishi.save();


                                } else {
                                    //评论上拉刷新
                                    if (spxqBean.data.comments.size() > 0) {

                                        commentList.addAll(spxqBean.data.comments);
                                        // Refreshes the row at the old end of the list and marks
                                        // the rows inserted after it. E.g. with 2 recommendations,
                                        // 10 old and 10 new comments: it refreshes position 12 and
                                        // inserts 10 rows at 13.
                                        adapter.notifyItemChanged(recommendList.size() + commentList.size() - spxqBean.data.comments.size());
                                        adapter.notifyItemRangeInserted(recommendList.size() + commentList.size() + 1 - spxqBean.data.comments.size(), spxqBean.data.comments.size());
                                    }

                                }
                                if (spxqBean.data.comments.size() > 0) {
                                    isLoading = false;
                                }

                            }
                            // Any response handled without an exception, whatever its status,
                            // shows the input bar and hides the error text.
                            llBottom.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Any exception, whether from parsing or from the updates above, marks
                            // the load as failed and shows the error text.
                            Logger.error(TAG, "数据解析错误");
                            loadOk = false;
                            tvError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Cached text takes the same path as a live answer; the null response is
                        // never read there.
                        onSuccess(s, call, null);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Logger.info(TAG, "onError=" + e);
                        tvError.setText(getString(R.string.error_network));
                        tvError.setVisibility(View.VISIBLE);
                        // Clearing isLoading lets a later scroll to the end issue another request.
                        isLoading = false;
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        // Reports one play per opened video, with the first page's request (also
                        // when it fails); later comment pages count none.
                        if (page == 1) {
                            recordPlay();
                        }
                    }
                });
    }

    // 发表评论

    private void submitComment() {
        // In reply mode the target is the comment at the last clicked row, turned into a comment
        // index. Otherwise a top-level comment is posted.
        if (replyMode) {
            submitReply(clickedPosition - recommendList.size() - 1);
            Logger.error(TAG, "回复评论请求----");
        } else {
            Logger.info(TAG, "mNid=" + nid + "mplneirong=" + commentText);
            postComment();
        }
    }

    private void postComment() {
        // Sends commentText as it stands when the request is built. On status 200, map.data is
        // taken as the new comment's id.
        PostRequest request = OkGo.post("http://api.example/api/comment/save")
                .tag(TAG)
                .params("videoId", nid).params("content", commentText)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                // Re-enabled first so the button works again whatever the answer contains.
                tvFabiao.setEnabled(true);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        Bean map = gson.fromJson(s, Bean.class);
                        // 发布成功
                        if (map.status.equals("200")) {
                            //清空输入框，把评论数据添加
                            SPXQBean.DataBean.CommentsBean commentsBean = new SPXQBean.DataBean.CommentsBean();
                            User user = MyApp.getInstance().getUser();
                            commentsBean.commentId = map.data;
                            commentsBean.content = commentText;
                            commentsBean.headImg = user.headImg;
                            commentsBean.nickname = user.nickname;
                            commentsBean.commentTime = DateTimeUtils.currentTimeMillis();
                            commentsBean.likeNum = "0";
                            commentsBean.isLike = false;
                            commentsBean.userId = user.userId;
                            commentList.add(0, commentsBean);
                            adapter.notifyDataSetChanged();
                            // Clears both the input and commentText. The text change makes
                            // inputWatcher store an empty string and swap the send button back
                            // out.
                            etShuru.setText(commentText = null);
                            commentCount = commentCount + 1;
                            tvPl.setText(commentCount + "");
                            scrollToComment(recommendList.size() + 1);
                            // 记录已评论数据库
                            Comment comment = new Comment();
                            comment.setUid(MyApp.getInstance().getUser().userId);
                            comment.setUsername(MyApp.getInstance().getUser().nickname);
                            comment.setContent(commentsBean.content);
                            comment.setNid(nid);
                            comment.setPic(videoInfo.imgs);
                            comment.setTitle(videoInfo.detail);
                            comment.setImgHead(MyApp.getInstance().getUser().headImg);
                            comment.setType("0");
                            comment.setPalyUrl(videoUrl);
                            comment.setTime(DateTimeUtils.formatTimestamp(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                            comment.save();
                        } else {
                            ToastUtils.show(ShipingActivity.this, map.msg);
                        }


                    } catch (Exception e) {
                        // A parse failure or any exception during the update shows the generic
                        // error message.
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                tvFabiao.setEnabled(true);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    // 给评论点赞
    private void likeComment(String commentId) {
        Logger.info(TAG, "mId=" + nid + "mplneirong=" + commentText);
        // The row tapped, kept for the answer: another tap may change clickedPosition meanwhile.
        final int position = clickedPosition;
        // The like is identified by type 2 and the comment id; the cancel request sends the same
        // pair.
        PostRequest request = OkGo.post("http://api.example/api/like/save").tag(TAG)
                .params("type", 2)
                .params("id", commentId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        Bean map = gson.fromJson(s, Bean.class);
                        // 点赞成功
                        if (map.status.equals("200")) {
                            // 把点赞的icon显示实心
                            commentList.get(position - recommendList.size() - 1).isLike = true;
                            commentList.get(position - recommendList.size() - 1).likeNum = (Integer.parseInt(commentList.get(position - recommendList.size() - 1).likeNum) + 1) + "";
                            adapter.notifyItemChanged(position);
                        } else {
                            ToastUtils.show(ShipingActivity.this, map.msg);
                        }

                    } catch (Exception e) {
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    // 取消评论点赞
    private void cancelLikeComment(String commentId) {
        Logger.info(TAG, "mId=" + nid + "mplneirong=" + commentText);
        final int position = clickedPosition;
        PostRequest request = OkGo.post("http://api.example/api/like/cancel").tag(TAG)
                .params("type", 2)
                .params("id", commentId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        Bean map = gson.fromJson(s, Bean.class);
                        // 取消点赞成功
                        if (map.status.equals("200")) {
                            // 把点赞的icon显示空心
                            commentList.get(position - recommendList.size() - 1).isLike = false;
                            commentList.get(position - recommendList.size() - 1).likeNum = (Integer.parseInt(commentList.get(position - recommendList.size() - 1).likeNum) - 1) + "";
                            adapter.notifyItemChanged(position);
                        } else {
                            ToastUtils.show(ShipingActivity.this, map.msg);
                        }

                    } catch (Exception e) {
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    // 收藏视频

    private void collectVideo() {
        Logger.info(TAG, "mId=" + nid);
        PostRequest request = OkGo.post("http://api.example/api/collect/save")
                .tag(TAG)
                .params("videoId", nid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        Bean map = gson.fromJson(s, Bean.class);
                        // 收藏成功
                        if (map.status.equals("200")) {
                            // Broadcasts code 110 on the event bus. This screen's own handler
                            // reacts only to codes 5 and 6, so it ignores this event.
                            EventBus.getDefault().post(new MessageEvent(110));

                            // The flag drives the bar icon now and the popup's collect button on
                            // its next show.
                            isCollected = true;
                            ivShoucan.setImageResource(R.drawable.shoucang_on);
                            if (actionType == 1) {
                                shareDialog.dismiss();
                            }
                        } else {
                            ToastUtils.show(ShipingActivity.this, map.msg);
                        }
                    } catch (Exception e) {
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    // 取消收藏

    private void cancelCollect() {
        Logger.info(TAG, "mId=" + nid);
        // Removal sends the video id under the cids key, while collecting sends it as videoId.
        PostRequest request = OkGo.post("http://api.example/api/collect/del")
                .tag(TAG)
                .params("cids", nid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    Gson gson = new Gson();
                    Bean map = gson.fromJson(s, Bean.class);

                    // 取消成功
                    if (map.status.equals("200")) {
                        EventBus.getDefault().post(new MessageEvent(110));
                        isCollected = false;
                        ivShoucan.setImageResource(R.drawable.shoucang);
                        if (actionType == 1) {
                            shareDialog.dismiss();
                        }
                    } else {
                        ToastUtils.show(ShipingActivity.this, map.msg);
                    }


                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    // 举报

    private void reportVideo(String videoId) {
        PostRequest request = OkGo.post("http://news.example/api/n/report").tag(TAG)
                .params("nid", videoId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        BasefBean map = gson.fromJson(s, BasefBean.class);
                        // The server's message is shown for every parsed answer, success or not.
                        ToastUtils.show(ShipingActivity.this, map.msg);
                    } catch (Exception e) {
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Logger.info(TAG, "onError=" + e);
                ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
            }
        });
    }

    private void addAdClick(String nid) {
        // Posts a click for the given id and only logs the answer; failures go to the callback's
        // default handling.
        PostRequest request = OkGo.post("http://news.example/api/ad/addClick").tag(TAG)
                .params("nid", nid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "s=" + s);
            }
        });
    }

    // 记录播放

    private void recordPlay() {
        // The answer is only logged and failures are not reported to the user.
        PostRequest request = OkGo.post("http://api.example/api/video/play").tag(TAG)
                .params("videoId", nid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.info(TAG, "统计阅读=" + s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to a finished
        // screen.
        EventBus.getDefault().unregister(this);
        // Requests still running are dropped with the screen.
        OkGo.getInstance().cancelTag(TAG);

    }

    //设置当前页面亮度值
    public void setBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the 0-255 scale onto the window's 0-1 brightness, e.g. 128 gives about 0.502. It
        // changes only this window, not the system setting.
        float f = brightness / 255.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    //获取亮度
    public int getBrightness() {
        ContentResolver cr = getApplication().getContentResolver();
        int defVal = 125;
        // Reads the system brightness setting, which uses the same 0-255 scale, and returns 125
        // when the setting is absent.
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, defVal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first lets the player leave fullscreen; otherwise it finishes directly, with the
        // same result rule as the back icon. onBackPressed is never reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            if (!loadOk) {
                setResult(Activity.RESULT_OK);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void submitReply(final int position) {
        // position is a comment index, not an adapter position. The reply goes to that comment's
        // author together with commentText and the video id.
        final String commentId = commentList.get(position).commentId;
        String toUserid = commentList.get(position).userId;
        OkGo.post("http://api.example/api/reply/save")
                .tag(TAG)
                .params("toUserid", toUserid)
                .params("commentId", commentId)
                .params("content", commentText)
                .params("videoId", nid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.info("tag", "s=" + s);
                        // Re-enabled before parsing so the button works again whatever the answer
                        // holds.
                        tvFabiao.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(s);
                            // optString yields an empty string for a missing status, which takes
                            // the else branch and shows msg.
                            if (object.optString("status").equals("200")) {
                                // Only success leaves reply mode. On failure the prefix stays in
                                // the input, and the next send is again a reply.
                                replyMode = false;
                                SPXQBean.DataBean.CommentsBean commentsBean = commentList.get(position);
                                List<SPXQBean.DataBean.CommentsBean.ReplysBean> replies = new ArrayList<SPXQBean.DataBean.CommentsBean.ReplysBean>();
                                SPXQBean.DataBean.CommentsBean.ReplysBean reply = new SPXQBean.DataBean.CommentsBean.ReplysBean();
                                reply.userId = MyApp.getInstance().getUser().userId;
                                reply.nickname = MyApp.getInstance().getUser().nickname;
                                reply.toNickname = replyNickname;
                                reply.content = commentText;
                                replies.add(reply);
                                // Replaces the comment's reply list with a new one holding only
                                // this reply, so the row shows just it until the detail is loaded
                                // again. The refresh turns the index back into an adapter
                                // position, e.g. comment 2 with 3 recommendations is position 6.
                                commentsBean.replys = replies;
                                adapter.notifyItemChanged(position + recommendList.size() + 1);
                                etShuru.setText(commentText = null);

                            } else {
                                ToastUtils.show(ShipingActivity.this, object.optString("msg"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(ShipingActivity.this, getString(R.string.error_message));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(ShipingActivity.this, getString(R.string.error_network));
                        tvFabiao.setEnabled(true);
                    }
                });
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every edit, including the setText calls made here, and keeps commentText,
            // the button swap and reply mode in step with the input.
            commentText = etShuru.getText().toString();
            Logger.info(TAG, "mPLnerong.length()=" + commentText.length());
            // Non-empty input hides the icon group and shows the send button; empty input does the
            // reverse.
            if (commentText.length() > 0) {
                llPfs.setVisibility(View.GONE);
                tvFabiao.setVisibility(View.VISIBLE);
            } else {
                tvFabiao.setVisibility(View.GONE);
                llPfs.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(replyPrefix))
                replyMode = false;
            else {
                // Reply mode lasts only while the text still begins with the full prefix. For
                // example, deleting the ':' from "@nick:" ends reply mode and forgets the prefix,
                // so retyping it does not restore reply mode.
                if (commentText.length() < replyPrefix.length() || !commentText.substring(0, replyPrefix.length()).equals(replyPrefix)) {
                    replyMode = false;
                    replyPrefix = "";
                } else
                    replyMode = true;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {


        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * @param event
     * @descrition 评论相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(MessageEvent event) {
        // From the last clicked row, so the event updates whichever comment was clicked most
        // recently.
        int position = clickedPosition - recommendList.size() - 1;
        if (null != event) {
            // Code 5 puts a reply built from the event's data at the front of the comment's
            // replies, addressed to the comment's author, so that list must exist. Code 6 copies
            // the like flag and count. Both cast the data to PinLunDetail.DataBean and refresh the
            // clicked row; other codes are ignored.
            if (event.getCode() == 5) {
                //发表评论刷新
                Logger.error(TAG, "" + clickedPosition);
                SPXQBean.DataBean.CommentsBean commentsBean = commentList.get(position);
                PinLunDetail.DataBean returnData = (PinLunDetail.DataBean) event.getData();
                SPXQBean.DataBean.CommentsBean.ReplysBean reply = new SPXQBean.DataBean.CommentsBean.ReplysBean();
                reply.content = returnData.content;
                reply.nickname = returnData.nickname;
                reply.toNickname = commentsBean.nickname;
                commentsBean.replys.add(0, reply);
                adapter.notifyItemChanged(clickedPosition);
            } else if (event.getCode() == 6) {
                //点赞刷新
                SPXQBean.DataBean.CommentsBean commentsBean = commentList.get(position);
                PinLunDetail.DataBean returnData = (PinLunDetail.DataBean) event.getData();
                if (returnData.isLike) {
                    commentsBean.isLike = true;
                } else {
                    commentsBean.isLike = false;
                }
                commentsBean.likeNum = returnData.likeNum;
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }
}
