/*
 * Shared status and message fields, serializable, that several response beans extend.
 */
package com.galtavel.yingshi.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String msg;

    public String status;

}
