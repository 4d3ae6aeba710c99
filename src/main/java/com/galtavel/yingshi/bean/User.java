package com.galtavel.yingshi.bean;

/**
 * Profile returned inside Login; gender is kept as a String.
 */
public class User {
//    nickname — 用户的昵称。
//    headImg — 头像图片地址。
//    birth — 用户的生日
//    mobile — 用户的手机号

    public String userId;
    public String nickname;
    public String headImg;
    public String gender;
    public String birth;
    public String mobile;

}
