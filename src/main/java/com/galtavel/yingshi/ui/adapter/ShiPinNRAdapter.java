/*
 * Feeds a RecyclerView from a list of video entries: each position shows a video row with player,
 * thumbnail, view count and comment count, but the last position may instead show a loading
 * footer. getItemViewType picks the row kind, onCreateViewHolder inflates the layout for that
 * kind, and onBindViewHolder fills video rows from the list entry at the same position. Clicks on
 * a row or its share icon go to the listener set through setOnItemClickListener, along with the
 * holder's current adapter position. The list and the LoadBean are kept as passed and not copied,
 * so the item count and the footer choice follow the caller's current contents.
 */
package com.galtavel.yingshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.LoadBean;
import com.galtavel.yingshi.bean.ShiPingNRBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class ShiPinNRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches.
     */
    public static int TYPE_VIDEO = 0;//视频
    public static int TYPE_AD = 1;  //广告商
    public static int TYPE_FOOT = 4;
    private List<ShiPingNRBean.DataBean> dataList;
    //上下文
    private Context context;
    /**
     * Its isLoad() flag decides whether the last position is drawn as the loading footer.
     */
    private LoadBean loadBean;
    /**
     * Holds only the view from the latest onCreateViewHolder call; each call overwrites it.
     */
    private View inflatedView;
    private int viewType;

    public ShiPinNRAdapter(List<ShiPingNRBean.DataBean> dataList, Context context, LoadBean loadBean) {
        this.dataList = dataList;
        this.context = context;
        this.loadBean = loadBean;

    }

    @Override
    public int getItemViewType(int position) {

        // The footer replaces the last entry instead of being added after it, because getItemCount
        // stays dataList.size(). Example: with 10 entries and isLoad() true, position 9 gives
        // TYPE_FOOT and positions 0 to 8 give TYPE_VIDEO; with 4 entries, or with isLoad() false,
        // every position is TYPE_VIDEO.
        return position == dataList.size() - 1 && dataList.size() > 4 && loadBean.isLoad() ? TYPE_FOOT : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known viewType code maps to its own layout and holder class; any other code leaves
        // this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_AD) {

            // Passing false for attachToRoot lets the RecyclerView add the row itself while the
            // parent still supplies its layout params.
            inflatedView = LayoutInflater.from(context).inflate(R.layout.item_shipin_gg, parent, false);
            viewHolder = new GuangGaoViewHolder(inflatedView);

        } else if (viewType == TYPE_VIDEO) {

            inflatedView = LayoutInflater.from(context).inflate(R.layout.item_shipin_shipin, parent, false);
            viewHolder = new ShiPingViewHolder(inflatedView);

        } else if (viewType == TYPE_FOOT) {

            inflatedView = LayoutInflater.from(context).inflate(R.layout.listview_footer, parent, false);
            viewHolder = new FootViewHolder(inflatedView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShiPingViewHolder) {
            ShiPingViewHolder shiPinHolder = (ShiPingViewHolder) holder;
            // Only video holders read the list; footer holders get no data in this method.
            ShiPingNRBean.DataBean bean = dataList.get(position);
            // SCREEN_LAYOUT_LIST sets the player up as an in-list row, and the object array passes
            // the video name to the player as extra data.
            shiPinHolder.jcVideoPlayer.setUp(bean.videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST,
                    new Object[]{bean.videoName});//实例化视频
            //加载video背景图
            Glide.with(context).load(bean.videoImg).placeholder(R.drawable.z720x288).skipMemoryCache(true).centerCrop().crossFade().error(R.drawable.z720x288)
                    .into(shiPinHolder.jcVideoPlayer.thumbImageView);

            //设置播放次数
            shiPinHolder.tvPlayCount.setText(bean.readNum + "次观看");
            //设置评论数
            shiPinHolder.tvPinlushu.setText("" + bean.commentCount);
        } else if (holder instanceof GuangGaoViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer's position as well, since the footer takes one of the data positions.
        return dataList.size();
    }

    private ShiPinNRAdapter.OnItemClickListener itemClickListener;

    /**
     * Passing null, or never calling this, makes clicks do nothing, because each holder checks for
     * null before it calls the listener.
     */
    public void setOnItemClickListener(ShiPinNRAdapter.OnItemClickListener li) {
        this.itemClickListener = li;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }


    class ShiPingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.videoplayer)
        JCVideoPlayerStandard jcVideoPlayer;//视频控件
        @Bind(R.id.tv_pinlushu)
        TextView tvPinlushu;//评论数
        @Bind(R.id.iv_sc)
        ImageView ivSc;//收藏控件
        @Bind(R.id.tv_play_count)
        TextView tvPlayCount;//播放次数
        @Bind(R.id.iv_share)
        ImageView ivShare;//分享控制
        @Bind(R.id.Ll_shipin)
        LinearLayout LlShipin;//单item

        public ShiPingViewHolder(View itemView) {
            super(itemView);
            // The fields must be bound before the next lines, which call setOnClickListener on
            // LlShipin and ivShare.
            ButterKnife.bind(this, itemView);
            LlShipin.setOnClickListener(this);
            ivShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {

                // The same listener gets both whole-row clicks and share clicks, so v tells them
                // apart; getAdapterPosition gives the position at click time and can be
                // RecyclerView.NO_POSITION while the row is being removed.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    class GuangGaoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.Ll_shipin_gg)
        LinearLayout LlShipinGg;
        @Bind(R.id.iv_tu_gg)
        ImageView ivgg;//广告图片
        @Bind(R.id.tv_title)
        TextView tvTitle;

        public GuangGaoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the LlShipinGg container is clickable, and its clicks reach the listener the
            // same way as in video rows.
            LlShipinGg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {

                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the footer row, which has no click handling; onBindViewHolder leaves it exactly as it
     * was inflated.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_foot)
        LinearLayout llFoot;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
