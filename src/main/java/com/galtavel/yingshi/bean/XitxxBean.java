/*
 * Message list: each entry has an int type, a sender id, image and nickname, linked video and
 * comment ids, a long sendTime and content.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class XitxxBean {

    public String msg;
    public String status;
    public List<DataBean> data;

    public static class DataBean {

        public String msgId;
        public int type;
        public String userId;
        public String headImg;
        public String nickname;
        public String videoId;
        public String commentId;
        public long sendTime;
        public String content;
    }
}
