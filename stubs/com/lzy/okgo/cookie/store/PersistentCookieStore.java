// Stand-in for OkGo 2.x's PersistentCookieStore (not served): keeps the cookies in the app's
// SharedPreferences, so a session outlives a restart of the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences prefs =
            OkGo.getInstance().getContext().getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            // Cookies are keyed by name alone, so same-named cookies from two hosts overwrite each
            // other; OkGo keeps them per host.
            editor.putString(cookie.name(), url + "\n" + cookie);
        }
        editor.apply();
    }

    /** All the app's hosts are one back end, so every cookie kept goes with every call. */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] kept = String.valueOf(entry.getValue()).split("\n", 2);
            Cookie cookie = Cookie.parse(HttpUrl.parse(kept[0]), kept[1]);
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                list.add(cookie);
            }
        }
        return list;
    }
}
