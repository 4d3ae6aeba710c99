// Stand-in for Mob SMSSDK (not served): asked before a code is sent; true stops the sending.
package cn.smssdk;

public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
