/*
 * A search screen that shows stored search history and hot keywords, and then switches to a paged
 * list of video results. onCreate binds the views, initViews builds the three adapters, and
 * loadSearchHistory reads SearchHistory rows through LitePal, trims them to historyLimit and then
 * fetches hot keywords. Every search path goes through search(): the keyboard search key, the
 * search button, and a tap on a history or hot entry. search() moves the term to the newest
 * history row, shows the results panel and calls onRefresh. onRefresh and onLoadMoreRequested call
 * searchVideos, whose callbacks share pageNumber and loadFailed with them.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.HotBean;
import com.galtavel.yingshi.bean.SearchArticleBean;
import com.galtavel.yingshi.db.SearchHistory;
import com.galtavel.yingshi.ui.adapter.HotAdapter;
import com.galtavel.yingshi.ui.adapter.SearchAdapter;
import com.galtavel.yingshi.ui.adapter.SearchVideoAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.PrefUtils;
import com.galtavel.yingshi.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * 搜索热词
 */
public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The text view inside emptyView. It holds the message shown when the first page of results is
     * empty.
     */
    TextView hintView;
    /**
     * The latest rows read from the database. search() scans it for an existing entry with the
     * same text, so each caller reloads it just before calling search().
     */
    List<SearchHistory> historyList;

    @Bind(R.id.iv_del_all)
    ImageView ivDelAll;

    @Bind(R.id.iv_del_key)
    ImageView ivDelKey;

    /**
     * Backing list of hotAdapter. loadHotWords appends to it.
     */
    private List<HotBean.DataBean> hotList;
    private LinearLayoutManager historyLayoutManager;
    private SearchVideoAdapter videoAdapter;
    /**
     * The first list handed to videoAdapter. After that, setNewData gives the adapter each new
     * first page.
     */
    private List<SearchArticleBean.DataBean> videoList;
    /**
     * Backing list of historyAdapter, ordered newest first.
     */
    private List<SearchHistory> historyItems;
    private View emptyView;

    @Bind(R.id.tv_cancel)
    ImageView tCancel;

    @Bind(R.id.tv_title)
    EditText tvTitle;
    @Bind(R.id.ll_head)
    LinearLayout llHead;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @Bind(R.id.recyclerView3)
    RecyclerView recyclerView3;
    @Bind(R.id.swp)
    SwipeRefreshLayout swp;

    @Bind(R.id.ll_search_finish)
    LinearLayout llSearchFinish;
    @Bind(R.id.ll_hot)
    LinearLayout llHot;
    @Bind(R.id.ll_history)
    LinearLayout llHistory;
    private SearchAdapter historyAdapter;
    private HotAdapter hotAdapter;
    private GridLayoutManager hotLayoutManager;
    /**
     * The first hot keyword saved by an earlier successful hot-word load. It is shown in the input
     * hint.
     */
    private String hotKeyword;//热搜

    @Bind(R.id.ll_sousu)
    LinearLayout llSousu;
    private List<Fragment> fragments;
    private int searchType = 0;
    private String pendingQuery;
    private String lastQuery;
    private String lastKeyword;
    /**
     * The result page to request, counting from 1. Page 1 means the current results are replaced;
     * any higher page means results are appended.
     */
    private int pageNumber = 1;
    /**
     * True after a page above 1 fails. It keeps pageNumber where it is, so the next load-more asks
     * for the same page again.
     */
    private boolean loadFailed = false;
    /**
     * The term sent as videoName. It is set by search() before onRefresh runs.
     */
    private String searchKeyword;
    private String logTag = "SearchActivity";
    private String pendingKeyword;
    /**
     * Maximum number of history rows kept after trimming.
     */
    private int historyLimit = 6;//列表个数
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.tv_history)
    TextView tvHistory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg2);
        // Read before initViews because initViews uses it to build the hint.
        hotKeyword = PrefUtils.getString("HOT", "");
        initViews();
        loadSearchHistory();
    }
    /**
     * Trims history to historyLimit, taking the rows in the order findAll returns them. For
     * example, with 8 rows: the first reverse puts the last returned row at index 0, the loop
     * deletes indices 6 and 7 (the first two rows returned), and 6 rows remain. The table is read
     * again and reversed, so the last returned row is shown first.
     */
    private void loadSearchHistory() {
        //加载历史数据
        historyList = DataSupport.findAll(SearchHistory.class);
        // An empty table skips all trimming, but the adapter is still refreshed and hot words are
        // still requested.
        if (historyList.size() != 0) {
            if (historyList.size() > historyLimit) {
                Collections.reverse(historyList);
                for (int i = historyLimit; i < historyList.size(); i++) {
                    DataSupport.delete(SearchHistory.class, historyList.get(i).getId());
                }
                historyList.clear();
                //重新获取
                historyList = DataSupport.findAll(SearchHistory.class);
            }
            Collections.reverse(historyList);
            for (int i = 0; i < historyList.size(); i++) {
                historyItems.add(historyList.get(i));
            }
        }
        // historyItems was filled directly, so the adapter has to be told to redraw.
        historyAdapter.notifyDataSetChanged();
        loadHotWords();
    }

    private void loadHotWords() {
            OkGo.get("http://media.example/api/search/get")
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String bean, Call call, Response response) {
                            try {
                                Logger.error(logTag, "s=" + bean);
                                // A body that cannot be parsed, or a null status, throws and lands
                                // in the catch, which shows the generic error toast.
                                HotBean result = GsonUtils.fromJson(bean, HotBean.class);
                                if (result.status.equals("200")) {
                                    // Results are appended without clearing, so each call adds to
                                    // whatever is already in the list.
                                    hotList.addAll(result.data);
                                    hotAdapter.notifyDataSetChanged();
                                    if (hotList.size() > 0) {
                                        // Saves the first keyword under HOT, so the next time this
                                        // screen opens it appears in the input hint.
                                        PrefUtils.putString("HOT", hotList.get(0).keyword);
                                    }
                                } else {
                                    ToastUtils.show(SearchActivity.this, result.msg);
                                }
                            } catch (Exception e) {
                                ToastUtils.show(SearchActivity.this, getString(R.string.error_message));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a network failure the hot list stays as it is and only a toast is
                            // shown.
                            ToastUtils.show(SearchActivity.this, getString(R.string.error_network));
                        }
                    });
    }


    /**
     * Builds the three lists: history in recyclerView, hot words in recyclerView2 and video
     * results in recyclerView3. historyItems and hotList must exist before loadSearchHistory fills
     * them.
     */
    private void initViews() {
        //历史记录
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations keeps history rows from cross-fading when the adapter
        // refreshes them.
        animator.setSupportsChangeAnimations(false);
        // History is laid out in a two-column grid. GridLayoutManager extends LinearLayoutManager,
        // so it fits the field's declared type.
        historyLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(historyLayoutManager);
        historyItems = new ArrayList<>();
        historyAdapter = new SearchAdapter(R.layout.item_search_history, historyItems);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        historyAdapter.setOnItemChildClickListener(this);

        //热搜
        hotList = new ArrayList<>();
        hotLayoutManager = new GridLayoutManager(recyclerView2.getContext(), 2);
        recyclerView2.setLayoutManager(hotLayoutManager);
        hotAdapter = new HotAdapter(R.layout.item_search_hot, hotList);
        recyclerView2.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(this);
        // The hint keeps its layout default when no hot keyword has been saved yet.
        if (!TextUtils.isEmpty(hotKeyword)) {//有热搜词
            tvTitle.setHint(getString(R.string.text_content) + hotKeyword);
        }
        tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action is handled. Returning true consumes it, and
                // any other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    historyList.clear();
                    // Reloaded so that search() compares against the rows currently in the
                    // database.
                    historyList = DataSupport.findAll(SearchHistory.class);
                    String s = tvTitle.getText().toString();
                    search(s);
                    flag= true;
                }
                return flag;
            }
        });

        videoList = new ArrayList<>();
        // searchKeyword is still null here. The adapter gets the real term through setKeyword once
        // the first page loads.
        videoAdapter = new SearchVideoAdapter(R.layout.item_search_article, videoList, searchKeyword);
        recyclerView3.setLayoutManager(new LinearLayoutManager(this));
        swp.setOnRefreshListener(this);
        swp.setColorScheme(R.color.text_tab2, android.R.color.holo_green_light, android.R.color.holo_orange_light, R.color.text_f5);

        // Attaches the load-more trigger to recyclerView3. Reaching the end of the list calls
        // onLoadMoreRequested.
        videoAdapter.setOnLoadMoreListener(this, recyclerView3);
        videoAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        videoAdapter.setOnItemClickListener(this);
        recyclerView3.setAdapter(videoAdapter);

        // Inflated against recyclerView3's parent to get its layout params, but not attached. It
        // appears only through setEmptyView, when the first page is empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_content_search, (ViewGroup) recyclerView3.getParent(), false);
        hintView = (TextView) emptyView.findViewById(R.id.tv_hint);
        hintView.setText("无搜索视频内容");
    }
    @Override
    public void onBackPressed() {
        // The activity only closes when JCVideoPlayer.backPress() returns false; otherwise the back press is taken by
        // the video player.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof SearchAdapter) {
            //删除历史记录
            DataSupport.delete(SearchHistory.class, historyAdapter.getData().get(position).getId());
            historyAdapter.remove(position);

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This activity listens to all three adapters, so the adapter type decides whether the tap
        // is a history entry, a hot keyword or a video.
        if (adapter instanceof SearchAdapter) {
            //获取历史记录
            historyList = DataSupport.findAll(SearchHistory.class);
            search(historyAdapter.getData().get(position).getContent());
        }else if (adapter instanceof HotAdapter) {
            //跳转到搜索结果
            historyList = DataSupport.findAll(SearchHistory.class);
            search(hotAdapter.getData().get(position).keyword);
        }


        else if (adapter instanceof SearchVideoAdapter) {
            SearchArticleBean.DataBean item = videoAdapter.getData().get(position);
            // Items with no videoId are ignored, so nothing opens.
            if (!TextUtils.isEmpty(item.videoId)) {
                ShipingActivity.launch(item.videoUrl,item.videoId,this);
            }
        }
    }

    //点击搜索
    private void search(String s) {
        if (!TextUtils.isEmpty(s)) {
            // The search callbacks hide this dialog again.
            showLoading();
            //先删除再插入
            SearchHistory t = new SearchHistory();
            t.setContent(s);
            for (int i = 0; i < historyList.size(); i++) {
                // The match is exact and case-sensitive. Every matching row in historyList is
                // deleted, not just the first.
                if (historyList.get(i).content.equals(s)) {
                    //删除旧数据
                    DataSupport.delete(SearchHistory.class, historyList.get(i).id);
                }
            }
            t.save();

            // Writes the term into the input, so a term picked from history or the hot list
            // appears there.
            tvTitle.setText(s);
            searchKeyword = s;

            // Hides history and hot words and shows the results panel, the reverse of what
            // iv_del_key does.
            llSearchFinish.setVisibility(View.VISIBLE);
            llHistory.setVisibility(View.GONE);
            llHot.setVisibility(View.GONE);
            onRefresh();
        } else {
            ToastUtils.show(SearchActivity.this, "请输入搜索词");
        }
    }

    /**
     * 单击事件
     */
    @OnClick({R.id.tv_cancel, R.id.iv_del_key, R.id.tv_search,R.id.iv_del_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                SearchActivity.this.finish();
                break;
            //清空输入
            case R.id.iv_del_key:
                // Clearing the input brings back the history and hot panels. The results list is
                // hidden, not emptied.
                tvTitle.setText("");
                //显示热搜记录
                llHistory.setVisibility(View.VISIBLE);
                llHot.setVisibility(View.VISIBLE);
                llSearchFinish.setVisibility(View.GONE);
                break;
            //搜索
            case R.id.tv_search:
                // The same reload as the keyboard path. An empty box is ignored here without the
                // toast that search() would show.
                historyList.clear();
                //重新获取之前搜索记录
                historyList = DataSupport.findAll(SearchHistory.class);
                String s = tvTitle.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    //搜索
                    search(s);
                }
                break;
            //清除所有列表数据
            case R.id.iv_del_all:
                // Clears the table and both in-memory lists, then redraws the now empty grid.
                DataSupport.deleteAll(SearchHistory.class);
                historyItems.clear();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Requests one page of 10 videos for searchKeyword at pageNumber. The request is tagged with
     * videoAdapter so onRefresh can cancel a page still in flight. The callbacks decide whether to
     * replace or append results, mark the end of the list or a failure, and close the loading
     * dialog.
     */
    public void searchVideos() {
        Logger.error(logTag, " searchContent=" + searchKeyword);

            OkGo.get("http://media.example/api/video/get")
                    .params("videoName", searchKeyword)//搜索关键字

                    .params("page", pageNumber)
                    .params("pageSize", 10)
                    .tag(videoAdapter)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String bean, Call call, Response response) {
                            Logger.error(logTag, "搜索成功=" + bean);
                            try {
                                SearchArticleBean result = GsonUtils.fromJson(bean, SearchArticleBean.class);
                                if (result.status.equals("200")) {
                                    // The first page replaces the list. When it comes back empty,
                                    // emptyView is shown in place of rows.
                                    if (SearchActivity.this.pageNumber == 1) {//刷新数据
                                        if (result.data.size() == 0) {
                                            videoAdapter.setNewData(result.data);
                                            videoAdapter.setEmptyView(emptyView);
                                        } else {
                                            videoAdapter.setNewData(result.data);
                                            videoAdapter.loadMoreComplete();
                                        }

                                        videoAdapter.setKeyword(searchKeyword);
                                    } else {
                                        videoAdapter.addData(result.data);
                                        // A short later page marks the end of the list. For
                                        // example, page 3 returning 4 items calls loadMoreEnd, so
                                        // no further pages are requested. A full page of 10 keeps
                                        // load-more open.
                                        if (result.data.size() < 10) {
                                            videoAdapter.loadMoreEnd();
                                        } else {
                                            videoAdapter.loadMoreComplete();
                                        }
                                    }
                                    // A successful page clears any earlier failure, so the next
                                    // load-more moves on to the following page.
                                    loadFailed = false;
                                } else if (SearchActivity.this.pageNumber != 1) {
                                    loadFailed = true;
                                    videoAdapter.loadMoreFail();
                                }
                            } catch (Exception e) {
                                ToastUtils.show(SearchActivity.this, getString(R.string.error_message));
                                if (SearchActivity.this.pageNumber != 1) {
                                    loadFailed = true;
                                    videoAdapter.loadMoreFail();
                                }
                            }
                            // The dialog opened by search() is closed here after the response is
                            // handled.
                            if (loadingDialog != null) {
                                hideLoading();
                            }
                        }

                        @Override
                        public void onCacheSuccess(String s, Call call) {
                            super.onCacheSuccess(s, call);
                            // A result served from cache also closes the loading dialog.
                            hideLoading();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failed first page only closes the dialog. A failed later page
                            // shows the adapter's retry state.
                            if (SearchActivity.this.pageNumber != 1) {
                                loadFailed = true;
                                videoAdapter.loadMoreFail();
                            }
                            if (loadingDialog != null) {
                                hideLoading();
                            }
                        }

                        @Override
                        public void onAfter(@Nullable String s, @Nullable Exception e) {
                            super.onAfter(s, e);
                            // Runs after success or error and turns load-more back on, since
                            // onRefresh switched it off before the request.
                            videoAdapter.setEnableLoadMore(true);
                            //每页数据过少
                            if (SearchActivity.this.pageNumber == 1 && swp != null) {
                                swp.setRefreshing(false);
                                videoAdapter.disableLoadMoreIfNotFullPage();
                            }
                        }
                    });

    }


    @Override
    public void onLoadMoreRequested() {//上拉加载
        // After a failure the page number is left as it is, so the same page is requested again.
        // For example, if page 2 fails, the next call asks for page 2 again, and success clears
        // loadFailed.
        if (!loadFailed) {
            pageNumber++;
        }
        searchVideos();
    }


    @Override
    public void onRefresh() {
        // Resets to page 1, drops a page still loading and pauses load-more, so no page of an
        // older result set can reach the list during the refresh.
        pageNumber = 1;
        videoAdapter.setEnableLoadMore(false);
        OkGo.getInstance().cancelTag(videoAdapter);
        searchVideos();
    }
}
