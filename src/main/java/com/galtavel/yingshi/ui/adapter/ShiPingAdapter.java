/*
 * Feeds a RecyclerView on a video detail screen with three kinds of rows in one list: a single
 * header built from a NewTitle, then one row per recommended video, then the comments.
 * getItemViewType and getItemCount divide positions by the size of the recommends list, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder maps each position back to an
 * index in recommends or comments. When comments is empty, one comment row is still shown in an
 * empty state. Every holder forwards clicks on chosen child views to the single
 * OnItemClickListener, passing the clicked view and the row's adapter position.
 */
package com.galtavel.yingshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.NewTitle;
import com.galtavel.yingshi.bean.SPXQBean;
import com.galtavel.yingshi.ui.widget.CircleTransform;
import com.galtavel.yingshi.utils.SpanUtils;
import com.galtavel.yingshi.utils.DateTimeUtils;

import java.util.List;

public class ShiPingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * All holders share this listener. It may be null, and then clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * recommends and comments are stored by reference, so changes the caller makes to those lists
     * show up at the next count or bind.
     */
    private List<SPXQBean.DataBean.RecommandsBean> recommends;
    private List<SPXQBean.DataBean.CommentsBean> comments;
    private NewTitle title;
    private Context context;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. They only
     * need to differ from each other.
     */
    public static int TYPE_HEADER = 0;
    public static int TYPE_RECOMMEND = 1;
    public static int TYPE_COMMENT = 2;
    private View currentView;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, positions 1 through recommends.size() are
        // recommendations, and every later position is a comment. With 3 recommendations,
        // positions 1-3 are TYPE_RECOMMEND and position 4 onward is TYPE_COMMENT. With no
        // recommendations, the first comment is at position 1.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position <= recommends.size()) {
            return TYPE_RECOMMEND;
        } else {
            return TYPE_COMMENT;
        }
    }

    /**
     * None of the arguments is checked for null. recommends and comments are read by every count
     * and bind call, and title by every header and comment bind.
     */
    public ShiPingAdapter(NewTitle title, List<SPXQBean.DataBean.RecommandsBean> recommends, List<SPXQBean.DataBean.CommentsBean> comments, Context context) {
        this.title = title;
        this.recommends = recommends;
        this.comments = comments;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {// 简介
            // Inflating with parent and attachToRoot false gives the row the parent's layout
            // params without adding it to the parent. RecyclerView adds the row itself.
            currentView = LayoutInflater.from(context).inflate(R.layout.item_shipin_jianjie, parent, false);
            holder = new NRjianjieViewHolder(currentView);
        } else if (viewType == TYPE_RECOMMEND) {// 推荐
            currentView = LayoutInflater.from(context).inflate(R.layout.item_shipin_tuijian, parent, false);
            holder = new TUIJINViewHolder(currentView);
        } else if (viewType == TYPE_COMMENT) {// 评论
            currentView = LayoutInflater.from(context).inflate(R.layout.item_pinlun, parent, false);
            holder = new PinLunViewHolder(currentView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NRjianjieViewHolder) {
            NRjianjieViewHolder jianjieViewHolder = (NRjianjieViewHolder) holder;
            // All header text comes from title. The play count gets the suffix 次观看, and collnum is
            // concatenated with "" so setText receives a string.
            jianjieViewHolder.tvTitle.setText(title.detail);
            jianjieViewHolder.tvPlayCount.setText(title.readNum + "次观看");
            jianjieViewHolder.tvPl.setText(title.commentCount);
            jianjieViewHolder.tvSc.setText(title.collnum + "");
        } else if (holder instanceof PinLunViewHolder) {
            PinLunViewHolder pinLunViewHolder = (PinLunViewHolder) holder;
            // With comments, this row shows one comment. Without comments, it is the single extra
            // row that getItemCount adds, and only the empty-state views are shown.
            if (comments.size() > 0) {
                // The heading uses title.commentCount, not comments.size(), so it can report a
                // total larger than the number of comments loaded here.
                pinLunViewHolder.tvPls.setText("全部评论(" + title.commentCount + ")");
                // The comment index is position minus the header and the recommendations. With 3
                // recommendations, position 4 gives index 0 and position 5 gives index 1.
                SPXQBean.DataBean.CommentsBean commentsBean = comments.get(position - recommends.size() - 1);
                // Holders are recycled between the filled and empty states, so every view the
                // empty branch hides has to be shown again here.
                pinLunViewHolder.tvPlnr.setVisibility(View.VISIBLE);
                pinLunViewHolder.rl_zj.setVisibility(View.VISIBLE);
                pinLunViewHolder.rlHf.setVisibility(View.VISIBLE);
                pinLunViewHolder.ivSofa.setVisibility(View.GONE);
                pinLunViewHolder.tvShafa.setVisibility(View.GONE);
                // The first comment row shows the llPldb section. When it is also the only
                // comment, it shows tvTishi too, because the last-row branch below is never
                // reached for that row.
                if (position == recommends.size() + 1) {
                    pinLunViewHolder.llPldb.setVisibility(View.VISIBLE);
                    if (comments.size() == 1) {
                        pinLunViewHolder.tvTishi.setVisibility(View.VISIBLE);
                    } else {
                        pinLunViewHolder.tvTishi.setVisibility(View.GONE);
                    }
                } else if (position == recommends.size() + comments.size()) {
                    pinLunViewHolder.llPldb.setVisibility(View.GONE);
                    pinLunViewHolder.tvTishi.setVisibility(View.VISIBLE);
                } else {
                    pinLunViewHolder.llPldb.setVisibility(View.GONE);
                    pinLunViewHolder.tvTishi.setVisibility(View.GONE);
                }
                pinLunViewHolder.tvName.setText(commentsBean.nickname);
                // The like icon and the count colour both follow isLike, and both branches set
                // them, so a recycled row does not keep the previous comment's state.
                if (!commentsBean.isLike) {
                    pinLunViewHolder.ivLike.setImageResource(R.drawable.like);
                    pinLunViewHolder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.fontcolor1));
                } else {
                    pinLunViewHolder.ivLike.setImageResource(R.drawable.like_on);
                    pinLunViewHolder.tvLikeCount.setTextColor(context.getResources().getColor(R.color.text_tab2));
                }

                // Only the first reply is displayed, built as one span of three pieces: the
                // replier's name with a colon, then @ and the addressee, then the content. Each
                // piece is followed by its own setForegroundColor call (gray, text_tab2,
                // xiantiao). A null or empty replys list hides rlAnower instead.
                if (commentsBean.replys != null && commentsBean.replys.size() > 0) {
                    pinLunViewHolder.rlAnower.setVisibility(View.VISIBLE);
                    SPXQBean.DataBean.CommentsBean.ReplysBean replysBean = commentsBean.replys.get(0);
                    pinLunViewHolder.tv_anower.setText(new SpanUtils()
                            .append(replysBean.nickname + ":")
                            .setForegroundColor(context.getResources().getColor(R.color.gray))
                            .append("@" + replysBean.toNickname)
                            .setForegroundColor(context.getResources().getColor(R.color.text_tab2))
                            .append(replysBean.content)
                            .setForegroundColor(context.getResources().getColor(R.color.xiantiao))
                            .create());

                } else {
                    pinLunViewHolder.rlAnower.setVisibility(View.GONE);
                }
                pinLunViewHolder.tvLikeCount.setText(commentsBean.likeNum);
                pinLunViewHolder.tvPlnr.setText(commentsBean.content);
                pinLunViewHolder.tvShijian.setText(DateTimeUtils.formatTimestamp(commentsBean.commentTime));
                // The avatar loads asynchronously with a circular crop. headportrait is shown if
                // the load fails.
                Glide.with(context).load(commentsBean.headImg).transform(new CircleTransform(context)).error(R.drawable.headportrait).into(pinLunViewHolder.ivHead);
            } else {
                // Reached only at position recommends.size() + 1 with an empty comments list,
                // because getItemCount adds exactly one row in that case.
                pinLunViewHolder.ivSofa.setVisibility(View.VISIBLE);
                pinLunViewHolder.tvShafa.setVisibility(View.VISIBLE);
                pinLunViewHolder.tvTishi.setVisibility(View.GONE);
                pinLunViewHolder.tvPlnr.setVisibility(View.GONE);
                pinLunViewHolder.rl_zj.setVisibility(View.GONE);
                pinLunViewHolder.rlHf.setVisibility(View.GONE);
            }
        } else if (holder instanceof TUIJINViewHolder) {
            TUIJINViewHolder viewHolder = (TUIJINViewHolder) holder;
            // The recommendation index is position minus the header row, so position 1 reads
            // recommends.get(0).
            SPXQBean.DataBean.RecommandsBean recommandsBean = recommends.get(position - 1);
            viewHolder.tvTitle.setText(recommandsBean.videoName);
            viewHolder.tvShijian.setText(recommandsBean.readNum + "次观看");
            viewHolder.tvPl.setText(recommandsBean.commentCount + "条评论");
            // skipMemoryCache(true) makes Glide load the thumbnail again instead of reusing its
            // memory cache. z250x182 is shown while loading and also on failure.
            Glide.with(context).load(recommandsBean.videoImg).placeholder(R.drawable.z250x182).skipMemoryCache(true).fitCenter().crossFade().error(R.drawable.z250x182).into(viewHolder.ivTu);
            // Both visibilities are set on every bind, so a recycled row cannot carry a different
            // state for them.
            viewHolder.ivGaobqian.setVisibility(View.GONE);
            viewHolder.tvShijian.setVisibility(View.VISIBLE);
            // ve2 is shown only under the last recommendation, at position recommends.size(). With
            // 3 recommendations, that is position 3.
            if (position == recommends.size()) {
                viewHolder.ve2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ve2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is header plus recommendations plus comments. With no comments, it is header
        // plus recommendations plus one empty-state comment row. For 3 recommendations, 0 comments
        // gives 5 rows and 2 comments gives 6.
        return comments.size() == 0 ? recommends.size() + 2 : recommends.size() + comments.size() + 1;
    }

    /**
     * Header row. The collect count, comment count and share icon report clicks, while the title
     * and play count have no listener.
     */
    class NRjianjieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_play_count)
        TextView tvPlayCount;
        @Bind(R.id.tv_sc)
        TextView tvSc;
        @Bind(R.id.tv_pl)
        TextView tvPl;
        @Bind(R.id.iv_share)
        ImageView ivShare;
        @Bind(R.id.shipin_jianjie)
        LinearLayout shipinJianjie;

        public NRjianjieViewHolder(View view) {
            super(view);
            // bind has to run before the listeners are set, because it fills the fields the
            // listeners are attached to.
            ButterKnife.bind(this, view);
            tvSc.setOnClickListener(this);
            tvPl.setOnClickListener(this);
            ivShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener can receive RecyclerView.NO_POSITION if the row is being removed or the
            // data changed before the next layout.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Recommended-video row. Only the LlTuijian container has a listener, so the listener always
     * receives that view for this row type.
     */
    class TUIJINViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_tu)
        ImageView ivTu;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.iv_gaobqian)
        ImageView ivGaobqian;
        @Bind(R.id.tv_shijian)
        TextView tvShijian;
        @Bind(R.id.tv_pl)
        TextView tvPl;
        @Bind(R.id.rl_ll)
        RelativeLayout rlLl;
        @Bind(R.id.ve2)
        View ve2;
        @Bind(R.id.Ll_tuijian)
        RelativeLayout LlTuijian;

        public TUIJINViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            LlTuijian.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Comment row. The avatar, the like icon, tvAnowerP, tvAllAnower and the reply text all report
     * clicks, and the listener receives the clicked view so it can tell them apart.
     */
    class PinLunViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.rl_hf)
        RelativeLayout rlHf;
        @Bind(R.id.tv_pls)
        TextView tvPls;
        @Bind(R.id.ll_pldb)
        LinearLayout llPldb;
        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.iv_like)
        ImageView ivLike;
        @Bind(R.id.tv_like_count)
        TextView tvLikeCount;
        @Bind(R.id.rl_zj)
        RelativeLayout rl_zj;
        @Bind(R.id.tv_plnr)
        TextView tvPlnr;
        @Bind(R.id.tv_shijian)
        TextView tvShijian;
        @Bind(R.id.tv_anower_p)
        TextView tvAnowerP;
        @Bind(R.id.tv_anower)
        TextView tv_anower;
        @Bind(R.id.tv_all_anower)
        TextView tvAllAnower;
        @Bind(R.id.rl_anower)
        RelativeLayout rlAnower;
        @Bind(R.id.tv_tishi)
        TextView tvTishi;
        @Bind(R.id.iv_sofa)
        ImageView ivSofa;
        @Bind(R.id.tv_shafa)
        TextView tvShafa;
        @Bind(R.id.Ll_pinlun)
        LinearLayout LlPinlun;

        public PinLunViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivHead.setOnClickListener(this);
            ivLike.setOnClickListener(this);
            tvAnowerP.setOnClickListener(this);
            tvAllAnower.setOnClickListener(this);
            tv_anower.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces any previous listener. Existing holders use the new one at their next click,
     * because onClick reads this field every time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked child view and the adapter position of its row. For comments, that
     * position still includes the header and recommendation offset, so the comment index is
     * position - recommends.size() - 1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
