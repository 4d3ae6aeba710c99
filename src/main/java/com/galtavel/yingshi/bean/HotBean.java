/*
 * Hot-search result: a status, a message and a list of entries, each pairing a searchId with a
 * keyword, both strings.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class HotBean {

    /**
     * msg : 成功
     * data : [{"searchId":"1","keyword":"验证"},{"searchId":"2","keyword":"权限"}]
     * status : 200
     */

    public String msg;
    public String status;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * searchId : 1
         * keyword : 验证
         */

        public String searchId;
        public String keyword;
    }
}
