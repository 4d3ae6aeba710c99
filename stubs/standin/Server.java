// Stand-in for the app's back end (see SERVER.md): one plain-JDK HTTP server on port 80 and 443 (TLS),
// routing by host and path, with its state in memory, seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server implements HttpHandler {

    static final String DIR = "stubs/standin/", FILES = "http://media.example/files/";
    static final Charset UTF8 = Charset.forName("UTF-8"), RAW = Charset.forName("ISO-8859-1");

    static HttpServer http, https;
    static ExecutorService pool;
    static Seed db;
    static Map<String, Session> sessions;
    static Map<String, byte[]> uploads;
    static List<Msg> msgs;
    static int ids;

    static class V { String videoId, videoName, videoImg, videoUrl; int readNum, reports; }
    static class U {
        String userId, nickname, headImg, gender, birth, mobile, password;
        List<C> collects = new ArrayList<>();
        Set<String> read = new HashSet<>(), gone = new HashSet<>();
    }
    static class C { String collectId, videoId; long collectTime; }
    static class N { String noticeId, noticeName, content; long noticeTime; }
    // a comment, or a reply when commentId names its comment; v and u index the seed's videos and users
    static class Cm { String id, commentId, videoId, userId, toUserId, content; long time; int v, u; Set<String> likes = new HashSet<>(); }
    static class Msg { String msgId, userId, headImg, nickname, videoId, commentId, content; int type; long sendTime; transient String to; }
    static class Seed { List<V> videos; List<String> hot; List<N> notices; List<U> users; List<Cm> comments; }
    static class Session { U user; int fed; }

    public static synchronized void start() {
        if (http != null) return;
        try {
            seed();
            pool = Executors.newCachedThreadPool();
            http = HttpServer.create(new InetSocketAddress(80), 0);
            https = HttpsServer.create(new InetSocketAddress(443), 0);
            KeyStore ks = KeyStore.getInstance("JKS");
            char[] pw = "standin".toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // sets up the JDK's TLS classes now, before Robolectric puts Conscrypt first among the providers
            ssl.createSSLEngine();
            ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", new Server());
                s.setExecutor(pool);
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        for (HttpServer s : new HttpServer[]{http, https}) if (s != null) s.stop(0);
        if (pool != null) pool.shutdownNow();
        http = https = null;
    }

    public static void main(String[] args) {
        start();
        System.out.println("standin: serving on ports 80 and 443");
    }

    static void seed() throws IOException {
        try (InputStream in = new FileInputStream(DIR + "seed.json")) {
            db = new Gson().fromJson(new InputStreamReader(in, UTF8), Seed.class);
        }
        sessions = new HashMap<>();
        uploads = new HashMap<>();
        msgs = new ArrayList<>();
        ids = 0;
        long now = System.currentTimeMillis();
        for (V v : db.videos) v.videoId = id();
        for (U u : db.users) u.userId = id();
        for (N n : db.notices) {
            n.noticeId = id();
            n.noticeTime = now - 86400000L * (db.notices.indexOf(n) + 1);
        }
        for (Cm c : db.comments) {
            c.id = id();
            c.videoId = db.videos.get(c.v).videoId;
            c.userId = db.users.get(c.u).userId;
            c.time = now - 600000L * (db.comments.indexOf(c) + 1);
        }
    }

    static String id() {
        return "" + ++ids;
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d*$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b;
                synchronized (Server.class) {
                    b = uploads.get(name);
                }
                File f = new File(DIR + "files", name);
                if (b == null && name.indexOf('/') < 0 && f.isFile()) b = Files.readAllBytes(f.toPath());
                if (b != null) {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type != null ? type : "application/vnd.android.package-archive", b);
                    return;
                }
            }
            Map<String, String> p = new HashMap<>();
            form(p, ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(p, new String(body.toByteArray(), RAW), type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
            else form(p, new String(body.toByteArray(), UTF8));
            String sid = null;
            for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) if (c.startsWith("SID=") && c.length() > 4) sid = c.substring(4);
            Map<String, Object> answer;
            boolean fresh;
            synchronized (Server.class) {
                fresh = sid == null;
                if (fresh) sid = UUID.randomUUID().toString().replace("-", "");
                Session s = sessions.get(sid);
                if (s == null) sessions.put(sid, s = new Session());
                answer = api(host + path, p, s);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                return;
            }
            if (fresh || path.equals("/api/user/login")) ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"status\":\"500\",\"msg\":\"服务器错误\"}".getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : b.length);
        if (!head) ex.getResponseBody().write(b);
    }

    static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // the body is read one char per byte; a file part keeps its bytes that way, its file name under "filename"
    static void multipart(Map<String, String> p, String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (i < 0 || !name.find() || name.start() > i) continue;
            String head = part.substring(0, i), value = part.substring(i + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) p.put("filename", file.group(1));
            else value = new String(value.getBytes(RAW), UTF8);
            p.put(name.group(1), value);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> r(Object status, String msg, Object data) {
        return m("status", status, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return r("200", "成功", data);
    }

    static int num(String s, int d) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return d;
        }
    }

    static <T> List<T> page(List<T> l, Map<String, String> p) {
        int n = Math.max(num(p.get("pageSize"), 10), 0), from = Math.max(num(p.get("page"), 1) - 1, 0) * n;
        return l.subList(Math.min(from, l.size()), Math.min(from + n, l.size()));
    }

    static V video(String id) {
        for (V v : db.videos) if (v.videoId.equals(id)) return v;
        return null;
    }

    static U user(String id) {
        for (U u : db.users) if (u.userId.equals(id)) return u;
        return null;
    }

    static U byMobile(String mobile) {
        for (U u : db.users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static Cm comment(String id) {
        for (Cm c : db.comments) if (c.id.equals(id)) return c;
        return null;
    }

    // the comments of a video (parent null), newest first, or the replies to a comment, oldest first
    static List<Cm> kids(String videoId, String parent) {
        List<Cm> l = new ArrayList<>();
        for (Cm c : db.comments) if (c.videoId.equals(videoId) && Objects.equals(c.commentId, parent)) l.add(parent == null ? l.size() : 0, c);
        return l;
    }

    static boolean collected(U u, V v) {
        if (u != null) for (C c : u.collects) if (c.videoId.equals(v.videoId)) return true;
        return false;
    }

    static Map<String, Object> item(V v, U me) {
        return m("videoId", v.videoId, "videoImg", v.videoImg, "videoName", v.videoName, "readNum", "" + v.readNum,
                "commentCount", "" + kids(v.videoId, null).size(), "videoUrl", v.videoUrl, "isCollect", collected(me, v));
    }

    static List<Object> items(List<V> vs, U me) {
        List<Object> l = new ArrayList<>();
        for (V v : vs) l.add(item(v, me));
        return l;
    }

    static List<Object> collects(U u, Map<String, String> p, U me) {
        List<Object> l = new ArrayList<>();
        for (C c : page(u.collects, p)) {
            Map<String, Object> m = item(video(c.videoId), me);
            m.put("collectId", c.collectId);
            m.put("collectTime", c.collectTime);
            m.put("replyCount", m.get("commentCount"));
            l.add(m);
        }
        return l;
    }

    static Map<String, Object> cm(Cm c, U me) {
        U a = user(c.userId), t = user(c.toUserId);
        Map<String, Object> m = m("commentId", c.commentId == null ? c.id : c.commentId, "replyId", c.commentId == null ? null : c.id,
                "userId", c.userId, "headImg", a.headImg, "nickname", a.nickname, "toUserId", c.toUserId, "toNickname", t == null ? null : t.nickname,
                "commentTime", c.time, "content", c.content, "isLike", me != null && c.likes.contains(me.userId), "likeNum", "" + c.likes.size());
        if (c.commentId == null) {
            List<Object> l = new ArrayList<>();
            for (Cm reply : kids(c.videoId, c.id)) l.add(cm(reply, me));
            m.put("replyCount", l.size());
            m.put("replys", l);
        }
        return m;
    }

    static U newUser(String mobile, String password) {
        U u = new U();
        u.userId = id();
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + mobile.substring(Math.max(mobile.length() - 4, 0));
        u.headImg = FILES + "head.png";
        db.users.add(u);
        return u;
    }

    static Cm newComment(U me, String videoId, String parent, String content) {
        Cm c = new Cm();
        c.id = id();
        c.videoId = videoId;
        c.commentId = parent;
        c.userId = me.userId;
        c.content = content;
        c.time = System.currentTimeMillis();
        db.comments.add(0, c);
        return c;
    }

    // a message for user "to" about comment or reply c, unless "to" is the sender
    static void tell(String to, U from, int type, Cm c, String content) {
        if (to == null || to.equals(from.userId)) return;
        Msg m = new Msg();
        m.msgId = id();
        m.to = to;
        m.type = type;
        m.userId = from.userId;
        m.headImg = from.headImg;
        m.nickname = from.nickname;
        m.videoId = c.videoId;
        m.commentId = c.commentId == null ? c.id : c.commentId;
        m.sendTime = System.currentTimeMillis();
        m.content = content;
        msgs.add(0, m);
    }

    static Map<String, Object> api(String key, Map<String, String> p, Session s) {
        U me = s.user;
        if (me == null && key.matches(".*/api/(user/u[pi]|comment/save|reply/save|like/.*|collect/(save|del|get)|notice/.*|msg/get)"))
            return r("401", "请先登录", null);
        String mobile = p.get("mobile"), password = p.get("password");
        switch (key) {
            case "api.example/api/user/login": {
                if (mobile == null || mobile.isEmpty()) return r("400", "请输入手机号", null);
                U u = byMobile(mobile);
                if (password != null && (u == null || !password.equals(u.password))) return r("400", "手机号或密码错误", null);
                s.user = u != null ? u : newUser(mobile, null);
                return r("200", "登录成功", m("userId", s.user.userId, "nickname", s.user.nickname, "headImg", s.user.headImg,
                        "gender", s.user.gender, "birth", s.user.birth, "mobile", s.user.mobile));
            }
            case "api.example/api/user/reg":
                if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) return r(400, "请填写手机号和密码", null);
                if (byMobile(mobile) != null) return r(400, "该手机号已注册", null);
                newUser(mobile, password);
                return r(200, "注册成功", null);
            case "check.example/api/u/eu": // status 1: no account has that mobile
                return byMobile(mobile) == null ? r(1, "该手机号未注册", null) : r(200, "已注册", null);
            case "api.example/api/user/up":
                if (me.password == null || !me.password.equals(p.get("oldPwd"))) return r("400", "原密码错误", null);
                if (password == null || password.isEmpty()) return r("400", "请输入新密码", null);
                me.password = password;
                return r("200", "密码修改成功", null);
            case "api.example/api/user/eu": {
                U u = mobile != null ? byMobile(mobile) : me;
                if (u == null) return mobile != null ? r(400, "该手机号未注册", null) : r(401, "请先登录", null);
                if (p.containsKey("nickname")) u.nickname = p.get("nickname");
                if (p.containsKey("gender")) u.gender = p.get("gender");
                if (p.containsKey("birth")) u.birth = p.get("birth");
                if (password != null) u.password = password;
                return r(200, "修改成功", null);
            }
            case "api.example/api/user/ui": {
                String image = p.get("images"), name = String.valueOf(p.get("filename"));
                if (image == null) return r("400", "请选择图片", null);
                name = "h" + id() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                uploads.put(name, image.getBytes(RAW));
                return r("200", "头像修改成功", me.headImg = FILES + name);
            }
            case "api.videoapp.example/api/user/init":
                return ok(null);
            case "api.videoapp.example/api/video/get": {
                int n = db.videos.size();
                List<Object> l = items(db.videos.subList(Math.min(s.fed, n), Math.min(s.fed + 5, n)), me);
                s.fed += l.size();
                return ok(l);
            }
            case "media.example/api/search/get": {
                List<Object> l = new ArrayList<>();
                for (String k : db.hot) l.add(m("searchId", "" + (l.size() + 1), "keyword", k));
                return ok(l);
            }
            case "media.example/api/video/get": {
                String q = String.valueOf(p.get("videoName")).toLowerCase();
                List<V> l = new ArrayList<>();
                for (V v : db.videos) if (p.get("videoName") == null || v.videoName.toLowerCase().contains(q)) l.add(v);
                return ok(items(page(l, p), me));
            }
            case "api.example/api/video/gvd": {
                V v = video(p.get("videoId"));
                if (v == null) return ok(null); // a removed video has no detail
                List<Object> comments = new ArrayList<>();
                for (Cm c : page(kids(v.videoId, null), p)) comments.add(cm(c, me));
                List<V> recommands = new ArrayList<>();
                for (int i = 1; i <= 3; i++) recommands.add(db.videos.get((db.videos.indexOf(v) + i) % db.videos.size()));
                int collectNum = 0;
                for (U u : db.users) if (collected(u, v)) collectNum++;
                Map<String, Object> d = item(v, me);
                d.put("collectNum", "" + collectNum);
                d.put("comments", comments);
                d.put("recommands", items(recommands, me));
                return ok(d);
            }
            case "api.example/api/video/play": {
                V v = video(p.get("videoId"));
                if (v == null) return r("400", "视频不存在", null);
                return ok("" + ++v.readNum);
            }
            case "api.example/api/comment/save": {
                V v = video(p.get("videoId"));
                if (v == null) return r("400", "视频不存在", null);
                if (p.get("content") == null || p.get("content").trim().isEmpty()) return r("400", "评论内容不能为空", null);
                return r("200", "评论成功", newComment(me, v.videoId, null, p.get("content")).id);
            }
            case "api.example/api/reply/save": {
                Cm to = comment(p.get("commentId"));
                if (to == null || to.commentId != null) return r("400", "评论不存在", null);
                if (p.get("content") == null || p.get("content").trim().isEmpty()) return r("400", "回复内容不能为空", null);
                Cm c = newComment(me, to.videoId, to.id, p.get("content"));
                c.toUserId = user(p.get("toUserid")) != null ? p.get("toUserid") : to.userId;
                tell(c.toUserId, me, 0, c, c.content);
                return r("200", "回复成功", c.id);
            }
            case "api.example/api/like/save":
            case "api.example/api/like/cancel": {
                boolean like = key.endsWith("save");
                Cm c = comment(p.get("id"));
                if (c == null || (c.commentId == null) != "2".equals(p.get("type"))) return r("400", "内容不存在", null);
                if (like ? !c.likes.add(me.userId) : !c.likes.remove(me.userId)) return r("400", like ? "已经点过赞了" : "还没有点赞", null);
                if (like) tell(c.userId, me, c.commentId == null ? 1 : 2, c, c.content);
                return r("200", like ? "点赞成功" : "已取消点赞", "" + c.likes.size());
            }
            case "api.example/api/comment/get": {
                Cm c = comment(p.get("commentId"));
                if (c == null || c.commentId != null) return r("400", "评论不存在", null);
                return ok(cm(c, me));
            }
            case "api.example/api/collect/save":
            case "api.videoapp.example/api/collect/save": {
                V v = video(p.get("videoId"));
                if (v == null) return r("400", "视频不存在", null);
                if (!collected(me, v)) {
                    C c = new C();
                    c.collectId = id();
                    c.videoId = v.videoId;
                    c.collectTime = System.currentTimeMillis();
                    me.collects.add(0, c);
                }
                return r("200", "收藏成功", null);
            }
            case "api.example/api/collect/del":
            case "api.videoapp.example/api/collect/del":
            case "video-api.example/api/collect/del": {
                List<String> cids = Arrays.asList(String.valueOf(p.get("cids")).split(","));
                for (Iterator<C> it = me.collects.iterator(); it.hasNext(); ) if (cids.contains(it.next().videoId)) it.remove();
                return r("200", "已取消收藏", null);
            }
            case "videoapp.example/api/collect/get":
            case "video-api.example/api/collect/get":
                return ok(collects(me, p, me));
            case "video.example/api/collect/gocc": {
                U u = user(p.get("userId"));
                if (u == null) return r("400", "用户不存在", null);
                return ok(m("headImg", u.headImg, "nickname", u.nickname, "videos", collects(u, p, me)));
            }
            case "video.example/api/notice/get": {
                List<N> l = new ArrayList<>();
                for (N n : db.notices) if (!me.gone.contains(n.noticeId)) l.add(n);
                List<Object> out = new ArrayList<>();
                for (N n : page(l, p)) out.add(m("noticeId", n.noticeId, "noticeName", n.noticeName, "noticeTime", n.noticeTime,
                        "content", n.content, "isRead", me.read.add(n.noticeId) ? "0" : "1"));
                return ok(out);
            }
            case "video.example/api/notice/del":
                for (N n : db.notices) if (n.noticeId.equals(p.get("noticeId")) && me.gone.add(n.noticeId)) return r("200", "删除成功", null);
                return r("400", "通知不存在", null);
            case "video.example/api/msg/get": {
                List<Msg> l = new ArrayList<>();
                for (Msg m : msgs) if (m.to.equals(me.userId)) l.add(m);
                return ok(page(l, p));
            }
            case "news.example/api/n/report": {
                V v = video(p.get("nid"));
                if (v == null) return r("400", "视频不存在", null);
                v.reports++;
                return r("200", "举报成功，我们会尽快处理", null);
            }
            default:
                return null;
        }
    }
}
