/*
 * Notice list on BaseBean; each notice has an id, a name, a long time, content and an isRead
 * string.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class SysMessage extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String noticeId;
        public String noticeName;
        public long noticeTime;
        public String content;
        public String isRead;
    }
}
