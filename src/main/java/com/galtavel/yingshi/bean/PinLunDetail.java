/*
 * One comment with its replies: DataBean holds the comment's author, time, text and like state.
 * Its replys list holds ReplysBean entries that also record whom each reply addresses, through
 * toUserId and toNickname.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class PinLunDetail {

    public String msg;
    public DataBean data;
    public String status;

    public static class DataBean {

        public String commentId;
        public String userId;
        public String headImg;
        public String nickname;
        public long commentTime;
        public String content;
        public boolean isLike;
        public String likeNum;
        /**
         * Each reply carries its parent commentId as well as its own replyId.
         */
        public List<ReplysBean> replys;

        public static class ReplysBean {

            public String commentId;
            public String replyId;
            public String userId;
            public String headImg;
            public String nickname;
            public String toUserId;
            public String toNickname;
            public long commentTime;
            public String content;
            public boolean isLike;
            public String likeNum;
        }
    }
}
