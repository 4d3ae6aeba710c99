/*
 * Invitation result with private fields behind getters and setters. The top level holds a status,
 * a message and an int total, and its DataBean holds the inviter code, the invite count and a list
 * of invitees. Each invitee has a nickname, an active day and three money amounts. Every amount
 * and count except total is a string, so callers must parse them before doing arithmetic. Setters
 * store what they are given without checks, and getters return the stored references, so the list
 * from getInviters is the stored list itself.
 */
package com.galtavel.yingshi.bean;

import java.util.List;

public class InviteFriend {

    private String status;
    private String msg;
    private DataBean data;
    private int total;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {

        private String inviterCode;
        /**
         * Invite count kept as text, not as a number.
         */
        private String allInviterNum;
        /**
         * Stays null unless set, so check it before iterating.
         */
        private List<InvitersBean> inviters;


        public String getInviterCode() {
            return inviterCode;
        }

        public void setInviterCode(String inviterCode) {
            this.inviterCode = inviterCode;
        }

        public String getAllInviterNum() {
            return allInviterNum;
        }

        public void setAllInviterNum(String allInviterNum) {
            this.allInviterNum = allInviterNum;
        }

        public List<InvitersBean> getInviters() {
            return inviters;
        }

        public void setInviters(List<InvitersBean> inviters) {
            this.inviters = inviters;
        }

        public static class InvitersBean {

            private String nickname;
            private String activeDay;
            /**
             * The three money fields are independent strings; nothing here keeps allMoney
             * consistent with the daily values.
             */
            private String yesterdayMoney;
            private String todayMoney;
            private String allMoney;

            public String getActiveDay() {
                return activeDay;
            }

            public void setActiveDay(String activeDay) {
                this.activeDay = activeDay;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getYesterdayMoney() {
                return yesterdayMoney;
            }

            public void setYesterdayMoney(String yesterdayMoney) {
                this.yesterdayMoney = yesterdayMoney;
            }

            public String getTodayMoney() {
                return todayMoney;
            }

            public void setTodayMoney(String todayMoney) {
                this.todayMoney = todayMoney;
            }

            public String getAllMoney() {
                return allMoney;
            }

            public void setAllMoney(String allMoney) {
                this.allMoney = allMoney;
            }
        }
    }
}
