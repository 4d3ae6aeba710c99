/*
 * Comment history result: data pairs one UserBean with a list of CommentsBean, each naming the
 * video commented on, its time and its text.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class MineplBean {

    public String msg;
    public DataBean data;
    public String status;

    public static class DataBean {

        public UserBean user;
        public List<CommentsBean> comments;

        public static class UserBean {

            public String nickname;
            public String headImg;
            public String userId;
        }

        public static class CommentsBean {

            public String commentId;
            public String videoId;
            public String videoImg;
            public String videoName;
            /**
             * Time is stored as a long; unlike most fields here, it is not a string.
             */
            public long commentTime;
            public String content;
        }
    }
}
