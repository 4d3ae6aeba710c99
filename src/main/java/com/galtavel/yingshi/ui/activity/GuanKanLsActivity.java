/*
 * Shows the locally stored watch history, newest first, and lets the user mark entries and delete
 * them. onCreate binds the views, then initList builds the adapter and loadHistory fills it from
 * the LiShi table ordered by time descending. A single ShowBean is shared with GkLsAdapter and
 * carries the edit-mode flag; tv_qx toggles it, shows or hides the bottom bar and refreshes the
 * list. Each record's isdele field (1 marked, 0 not) holds the selection. Delete removes marked
 * records from the database and reloads the whole list, and tapping a row opens ShipingActivity
 * with that row's video URL and id.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.ShowBean;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.ui.adapter.GkLsAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GuanKanLsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_qx)
    TextView tvQx;
    @Bind(R.id.rcl_push)
    RecyclerView rclHistory;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_quanxuan)
    TextView tvQuanxuan;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Replaced rather than refilled by each database reload; after a reload it is the same list
     * object the adapter holds.
     */
    private List<LiShi> historyList;
    private GkLsAdapter adapter;
    /**
     * Edit-mode flag object shared with the adapter; isShow false means normal mode with the
     * bottom bar hidden.
     */
    private ShowBean showBean;


    private String tag="GuanKanLsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guankanlishi);
        // Must run before initList, which reads llBottom and rclHistory.
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg);
        initList();
        loadHistory();
    }

    /**
     * Builds the empty list, the adapter and the RecyclerView, and starts
     * with edit mode off and the bottom bar hidden. It must run before loadHistory, which uses
     * the adapter.
     */
    private void initList() {
        showBean=new ShowBean();
        showBean.isShow=false;
        llBottom.setVisibility(View.GONE);
        historyList = new ArrayList<>();
        adapter = new GkLsAdapter(R.layout.item_gkls, historyList,showBean);
        rclHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        rclHistory.setAdapter(adapter);
    }

    /**
     * Reads every LiShi row newest first. With rows, the adapter gets the new list; with none, the
     * adapter shows an empty view with a no-history hint instead. The empty view is inflated
     * against the RecyclerView's parent only for layout params and is not attached (false),
     * leaving its placement to the adapter.
     */
    private void loadHistory() {
        if (historyList != null) {
            historyList.clear();
        }
        // find returns a new list, so the field now points to the list the adapter is given below,
        // not the one built in initList.
        historyList = DataSupport
                .order("time desc").find(LiShi.class);
        if (historyList.size() > 0) {
            adapter.setNewData(historyList);
        } else {
            View emptyView = getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) rclHistory.getParent(), false);
            TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
            tvHint.setText("没有任何观看历史");
            adapter.setEmptyView(emptyView);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Passes this activity to OkGo.getInstance().cancelTag on destroy, after the views are unbound.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Toggles the tapped row's isdele mark between 1 and 0 when its cb_de child is clicked. This
     * changes the record in memory only; nothing reaches the database until delete. Other child
     * ids fall through the switch and do nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.cb_de:
                if (this.adapter.getData().get(position).getIsdele()==1){
                    this.adapter.getData().get(position).setIsdele(0);
                    Logger.error(tag,"1");
                }else {
                    this.adapter.getData().get(position).setIsdele(1);

                    Logger.error(tag,"2");
                }
                break;
        }
    }

    /**
     * Handles the back, edit/cancel, select-all and delete views, all routed here by the binder's
     * click listeners.
     */
    @OnClick({R.id.iv_back, R.id.tv_qx, R.id.tv_quanxuan, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qx:
                //编辑
               if ( showBean.isShow){
                   showBean.isShow=false;
                   tvQx.setText("编辑");
                   llBottom.setVisibility(View.GONE);

            for (int i=0;i<adapter.getData().size();i++){
                Logger.error(tag,"--"+i);
                adapter.getData().get(i).setIsdele(0);
            }
                   adapter.notifyDataSetChanged();
               }else {
                   // Entering edit mode only flips the flag, changes the label and shows the
                   // bottom bar; notifyDataSetChanged then redraws the rows.
                   showBean.isShow=true;
                   tvQx.setText("取消");
                   llBottom.setVisibility(View.VISIBLE);

                   adapter.notifyDataSetChanged();
               }


                break;
            case R.id.tv_quanxuan:
                //全选
                for (int i=0;i<adapter.getData().size();i++){
                    Logger.error(tag,"--"+i);
                    adapter.getData().get(i).setIsdele(1);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                //删除

                for (int i=0;i<adapter.getData().size();i++){
                    if (adapter.getData().get(i).getIsdele()==1){
                        Logger.error(tag,"删除="+adapter.getData().get(i).getVideoName());
                        DataSupport.deleteAll(LiShi.class,"videoId=?",adapter.getData().get(i).getVideoId());

                    }
                }
                // Clearing also empties the list the adapter currently holds; the fresh query then
                // replaces the field, and setNewData hands the new list to the adapter.
                historyList.clear();
                historyList = DataSupport
                        .order("time desc").find(LiShi.class);
                adapter.setNewData(historyList);
                // When nothing is left, the same empty view as in loadHistory is set, so the
                // screen matches a fresh start with no history.
                if (historyList.size()==0){
                    View emptyView = getLayoutInflater().inflate(R.layout.empty_comment, (ViewGroup) rclHistory.getParent(), false);
                    TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
                    tvHint.setText("没有任何观看历史");
                    adapter.setEmptyView(emptyView);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Opens playback for the tapped row from the adapter's data. Edit mode is not checked, so
        // tapping a row while editing still opens the video.
        ShipingActivity.launch(this.adapter.getData().get(position).getVideoUrl(),this.adapter.getData().get(position).getVideoId(),this);
    }
}
