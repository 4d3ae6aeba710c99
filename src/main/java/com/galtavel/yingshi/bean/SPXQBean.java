/*
 * Video detail result: DataBean holds the video's url, image, name and counts, whether it is
 * collected, a list of CommentsBean and a list of RecommandsBean. Each comment nests its own
 * ReplysBean list, so replies sit two levels below data. Recommendations repeat the video fields
 * but carry no comments.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class SPXQBean {


    public String status;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String commentCount;
        public String videoId;
        public boolean isCollect;
        public String videoUrl;
        public String videoImg;
        public String readNum;
        public String collectNum;
        public String videoName;
        public List<CommentsBean> comments;
        public List<RecommandsBean> recommands;

        public static class CommentsBean {

            public String commentId;
            public String userId;
            public String headImg;
            public long commentTime;
            public String content;
            /**
             * replyCount is an int, while likeNum and the other counts stay strings; it is stored
             * apart from replys, so nothing ties it to replys.size().
             */
            public int replyCount;
            public String nickname;
            public boolean isLike;
            public String likeNum;
            public List<ReplysBean> replys;

            public static class ReplysBean {

                public String content;
                public String nickname;
                public String toUserId;
                public String toNickname;
                public String userId;
            }
        }

        public static class RecommandsBean {

            public String videoId;
            public String videoImg;
            public String videoName;
            public String readNum;
            public String commentCount;
            public String videoUrl;
        }
    }
}
