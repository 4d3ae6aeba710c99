/*
 * Shows the profile tab: an avatar and nickname when MyApp has a user, or a default avatar and a
 * login prompt otherwise, above a three-column grid of collected videos fetched with OkGo.
 * initViews runs from onActivityCreated and again on a MessageEvent with code 10001, and it
 * rebuilds the adapter each time. Code 110 and pull-to-refresh only reload the collection. Login
 * state is read from MyApp at each decision, and most entries send a logged-out user to
 * LoginActivity. Requests are tagged with the fragment so that onDestroyView can cancel them.
 */
package com.galtavel.yingshi.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.activity.GuanKanLsActivity;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.MessageActivity;
import com.galtavel.yingshi.ui.activity.MineSCActivity;
import com.galtavel.yingshi.ui.activity.PersonInfoActivity;
import com.galtavel.yingshi.ui.activity.PingLunActivity;
import com.galtavel.yingshi.ui.activity.SettingActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.MedalAdapter;
import com.galtavel.yingshi.ui.base.BaseLazyFragment;
import com.galtavel.yingshi.ui.widget.CircleTransform;
import com.galtavel.yingshi.utils.ToastUtils;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * Left empty; loading here is driven by onActivityCreated, refresh and events instead.
     */
    @Override
    public void loadData() {
    }

    private String TAG = "MineFragment";


    @Bind(R.id.iv_mine_head_pic)
    ImageView           ivMineHeadPic;
    @Bind(R.id.iv_shezhi)
    ImageView           ivShezhi;
    @Bind(R.id.iv_xiaoxi)
    RelativeLayout      ivXiaoxi;
    @Bind(R.id.tv_mine_name)
    TextView            tvMineName;
    @Bind(R.id.rl_1)
    RelativeLayout      rl1;
    @Bind(R.id.Ll_mine_pl)
    LinearLayout        LlMinePl;
    @Bind(R.id.Ll_mine_xx)
    LinearLayout        LlMineXx;
    @Bind(R.id.Ll_mine_ls)
    LinearLayout        LlMineLs;
    @Bind(R.id.Ll_mine)
    LinearLayout        LlMine;
    @Bind(R.id.iv_mine_sc)
    ImageView           ivMineSc;
    @Bind(R.id.recyclerView)
    RecyclerView        recyclerView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout  mSwipeLayout;
    private String           userId;
    /**
     * One view is inflated per initViews call and reused by onRefresh and loadCollects whenever
     * there is nothing to show.
     */
    private View             emptyView;

    private MedalAdapter     medalAdapter;
    /**
     * The initial backing list; setNewData replaces it with each response's data.
     */
    private List<MineScBean.DataBean> dataList;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because initViews needs the activity's inflater and the context for Glide.
        initViews();
    }


    @Override
    public void onRefresh() {
        // When logged out, no request is sent, so the spinner is stopped here; onAfter would
        // otherwise do that.
        if (MyApp.getInstance().getUser() != null) {
            loadCollects();
        }else{
            medalAdapter.setEmptyView(emptyView);
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(TAG, "  mineFragment onresume");
    }

    // 初始化控件
    private void initViews() {
        // A new list and adapter are made on each call, so a 10001 event fully replaces the grid's
        // contents.
        dataList = new ArrayList<>();
        medalAdapter = new MedalAdapter(R.layout.item_mine_col_video, dataList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mSwipeLayout.setColorScheme(R.color.text_tab2, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);
        // Sets the spinner to travel from 0 to 24dp, converted to pixels; at a density of 2.0 that
        // is 48 px.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        medalAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        medalAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(medalAdapter);


        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_collect_video,
                (ViewGroup) recyclerView.getParent(), false);
        TextView tv_hint = (TextView) emptyView.findViewById(R.id.tv_hint);
        tv_hint.setText("快去收藏视频吧");
        // When logged in, the avatar is cropped to a circle and the name is disabled, so tapping
        // it does nothing; when logged out, the head is disabled and the enabled name opens login.
        if (MyApp.getInstance().getUser() != null) {
            User user=MyApp.getInstance().getUser();
            Glide.with(getContext())
                    .load(user.headImg)
                    .transform(new CircleTransform(getContext()))
                    .into(ivMineHeadPic);
            ivMineHeadPic.setEnabled(true);
            tvMineName.setText(user.nickname);
            tvMineName.setEnabled(false);
            userId = user.userId;

            loadCollects();
        }else{
            medalAdapter.setEmptyView(emptyView);
            ivMineHeadPic.setEnabled(false);
            ivMineHeadPic.setImageResource(R.drawable.headportrait);
            tvMineName.setEnabled(true);
            tvMineName.setText("登录/注册");

        }
    }

    // 消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(MessageEvent event) {
        Logger.error(TAG, "event.getCode()=" + event.getCode());

        if (event != null) {
            if (event.getCode() == 10001) {
                initViews();
            } else if (event.getCode() != 30001 && event.getCode() == 110) { // 收藏通知
                Logger.error(TAG, "收藏数据变动");
                loadCollects();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why tagged requests, whose callbacks
        // touch mSwipeLayout, are cancelled next.
        ButterKnife.unbind(this);
        // cancel the requests tagged with this fragment in loadCollects()
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }


    /**
     * One handler serves all seven ids given click listeners by the binder. Comments, messages,
     * collection and a logged-in head tap need a user, history opens without one, and the name
     * always opens login.
     */
    @OnClick({R.id.iv_mine_head_pic, R.id.iv_xiaoxi, R.id.tv_mine_name, R.id.Ll_mine_pl, R.id.Ll_mine_xx, R.id.Ll_mine_ls, R.id.rl_mine_sc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_head_pic: // 头像
                if (MyApp.getInstance().getUser()!=null) { // 登录
                    ActivityUtils.start(getActivity(), PersonInfoActivity.class);
                } else {
                    ActivityUtils.start(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.iv_xiaoxi: // 设置
                ActivityUtils.start(getActivity(), SettingActivity.class);
                break;
            case R.id.tv_mine_name:
                ActivityUtils.start(getActivity(), LoginActivity.class);
                break;
            case R.id.Ll_mine_pl:// 评论
                if (MyApp.getInstance().getUser()!=null) {// 登录
                    ActivityUtils.start(getActivity(), PingLunActivity.class);
                } else {
                    ActivityUtils.start(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.Ll_mine_xx:// 消息
                if (MyApp.getInstance().getUser()!=null) {// 登录
                    // Uses an explicit Intent so that it can pass "type" = 0, unlike the other
                    // entries.
                    startActivity(new Intent(getActivity(), MessageActivity.class).putExtra("type", 0));
                } else {
                    ActivityUtils.start(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.Ll_mine_ls:// 历史
                ActivityUtils.start(getActivity(), GuanKanLsActivity.class);
                break;

            case R.id.rl_mine_sc:// 收藏
                if (MyApp.getInstance().getUser()!=null) {// 登录
                    ActivityUtils.start(getActivity(), MineSCActivity.class);
                } else {
                    ActivityUtils.start(getActivity(), LoginActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the video URL and id from the tapped grid item and opens the player with them.
        ShipingActivity.launch(medalAdapter.getData().get(position).videoUrl,medalAdapter.getData().get(position).videoId,getActivity());

    }

    /**
     * 获取收藏
     */
    public void loadCollects() {
        // Requests page 1 with 6 items. REQUEST_FAILED_READ_CACHE tries the network first and
        // falls back to the cached response only when the request fails.
        OkGo.get("http://videoapp.example/api/collect/get").params("page", 1).params("pageSize", 6).tag(this).cacheMode(com.lzy.okgo.cache.CacheMode.REQUEST_FAILED_READ_CACHE).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.error(TAG, "s=" + s);
                try {
                    MineScBean bean = GsonUtils.fromJson(s, MineScBean.class);
                    // A status other than "200" leaves the grid unchanged. A parse error or a null
                    // status or data lands in the catch below and shows a toast.
                    if (bean.status.equals("200")) {
                        Logger.error(TAG, "collectVideo.data.size()=  " + bean.data.size());
                        // Both branches replace the data; the empty case also shows the hint view.
                        if (bean.data.size() == 0) {
                            medalAdapter.setNewData(bean.data);
                            medalAdapter.setEmptyView(emptyView);
                        } else {
                            medalAdapter.setNewData(bean.data);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), getString(R.string.error_message));
                }
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }
}
