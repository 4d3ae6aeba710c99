/*
 * Sets up the app's shared services when the process starts and holds process-wide state that
 * other code reaches through the static instance: the logged-in user, the push agent and a public
 * video player slot. onCreate wires the HTTP client with a persistent cookie store, opens the
 * LitePal database and routes Umeng custom push messages into savePush. savePush stores each
 * message as a Comment or a Push row and raises a system notification. The user is cached in
 * memory and mirrored as JSON under the "user" preference, so reads and writes should go through
 * getUser and setUser to keep the two in step.
 */
package com.galtavel.yingshi;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.db.Push;
import com.galtavel.yingshi.utils.DateTimeUtils;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.PrefUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.litepal.LitePal;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 应用入口：网络、数据库、推送的初始化，保存登录用户
 */
public class MyApp extends Application {
    /**
     * Assigned in onCreate; getInstance returns null, and getAppContext throws, if either is
     * called before the Application has been created.
     */
    public static MyApp instance;
    public JCVideoPlayerStandard videoPlayer;
    private User user;
    private PushAgent pushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // OkGo.init comes first because the cookie store is set on the instance it prepares; the
        // persistent store keeps cookies across restarts.
        OkGo.init(this);
        OkGo.getInstance().setCookieStore(new PersistentCookieStore());
        // The database must be initialized before savePush calls save() on an incoming message.
        LitePal.initialize(this);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                savePush(msg);
            }
        });
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public PushAgent getPushAgent() {
        return pushAgent;
    }

    public User getUser() {
        // Lazy load: while the field is null, whether on the first call or after logout, each call
        // reads the "user" preference again.
        if (user == null) {
            user = GsonUtils.fromJson(PrefUtils.getString("user", ""), User.class);
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // Logout writes an empty string rather than removing the key.
        PrefUtils.putString("user", user == null ? "" : GsonUtils.toJson(user));
    }

    /**
     * 推送：回复我的评论存为评论（type 非 "0"），其余存为推送；各发一条通知，编号从 4002 起
     */
    private void savePush(UMessage msg) {
        String type = msg.extra.get("type");
        // Only type "reply" becomes a Comment, stored with type "1"; every other type, including a
        // missing one, becomes a Push.
        if ("reply".equals(type)) {
            Comment comment = new Comment();
            comment.setUid(msg.extra.get("uid"));
            comment.setUsername(msg.extra.get("username"));
            comment.setImgHead(msg.extra.get("imgHead"));
            comment.setContent(msg.text);
            comment.setNid(msg.extra.get("nid"));
            comment.setTitle(msg.title);
            comment.setPic(msg.extra.get("pic"));
            comment.setPalyUrl(msg.extra.get("playUrl"));
            comment.setType("1");
            comment.setTime(DateTimeUtils.formatNow());
            comment.save();
        } else {
            Push push = new Push();
            push.setTitle(msg.title);
            push.setContent(msg.text);
            push.setPic(msg.extra.get("pic"));
            push.setNid(msg.extra.get("nid"));
            push.setPlayUrl(msg.extra.get("playUrl"));
            // Keeps "1" only when the extra says "1"; any other value, null included, is stored as
            // "0".
            push.setType("1".equals(type) ? "1" : "0");
            push.setTime(DateTimeUtils.currentTimeMillis());
            push.save();
        }
        // Ids count up from the stored value, so earlier notifications are not replaced: the first
        // message reads the default 4001 and uses 4002, the next one 4003.
        int id = PrefUtils.getInt("notificationid", 4001) + 1;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(id, new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .build());
        // Saved after notify, so the counter advances by one for each message.
        PrefUtils.putInt("notificationid", id);
    }
}
