/*
 * Login result: BaseBean status and message, plus the User as data.
 */
package com.galtavel.yingshi.bean;

public class Login extends BaseBean {


    public User data;

}
