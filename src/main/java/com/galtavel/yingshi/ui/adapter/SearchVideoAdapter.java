/*
 * Lists video search results with the part of each title that matches the keyword highlighted,
 * plus a cover, view count and comment count. The keyword comes from the constructor and can be
 * replaced with setKeyword, but a new keyword only affects rows bound afterwards. Matching is
 * case-insensitive on trimmed strings, and the title colors come from the application context's
 * resources.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.SearchArticleBean;
import com.galtavel.yingshi.utils.SpanUtils;

import java.util.List;

public class SearchVideoAdapter extends BaseQuickAdapter<SearchArticleBean.DataBean, BaseViewHolder> {
    private String keyword;
    public SearchVideoAdapter(@LayoutRes int layoutResId, @Nullable List<SearchArticleBean.DataBean> data, String keyword) {
        super(layoutResId, data);
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchArticleBean.DataBean item) {
        bindVideo(helper,item);
    }


    protected void bindVideo(BaseViewHolder helper, SearchArticleBean.DataBean item){

        // Every row shows rl_one and hides ll_three, so only the single-image layout is used.
        helper.setVisible(R.id.rl_one,true);
        helper.setVisible(R.id.ll_three,false);


        // highlight the part of the title that matches the keyword
        if (item.videoName.trim().toUpperCase().contains(keyword.trim().toUpperCase())){


            // Both videoName and keyword must be non-null. i is the match start in the trimmed,
            // uppercased title and is reused to cut the trimmed original. For title "My Movie" and
            // keyword "movie", i is 3, giving "My " in white, "Movie" in text_tab2 and "" in
            // white. An empty keyword matches at 0, so the whole title ends up white.
            int i = item.videoName.trim().toUpperCase().indexOf(keyword.trim().toUpperCase());

            helper.setText(R.id.tv_title, new SpanUtils()
                    .append(item.videoName.trim().substring(0, i).toString())
                    .setForegroundColor( MyApp.getAppContext().getResources().getColor(R.color.white))
                    .append(item.videoName.trim().substring(i, keyword.toString().trim().length()+i).toString())
                    .setForegroundColor( MyApp.getAppContext().getResources().getColor(R.color.text_tab2))
                    .append(item.videoName.trim().substring(i+keyword.trim().length()).toString())
                    .setForegroundColor(MyApp.getAppContext().getResources().getColor(R.color.white))
                    .create());
        }else {
            helper.setText(R.id.tv_title,item.videoName);
        }
        ImageView iv_tu = helper.getView(R.id.iv_tu);
        Glide.with(mContext)
                .load(item.videoImg)
                .centerCrop()
                .into(iv_tu);
        helper.setText(R.id.tv_time,item.readNum+"次观看"+"  ");
        helper.setText(R.id.tv_source, item.commentCount+"评论");
        helper.setVisible(R.id.iv_play, true);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
