// Stand-in for UMeng push (not served): receives the pushes; a custom message goes to dealWithCustomMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage msg) {
        // Every message goes here in this stub; UMeng shows notification-type messages as
        // notifications.
        dealWithCustomMessage(context, msg);
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
