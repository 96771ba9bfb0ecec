/*
 * Implements java.net.CookieStore with an in-memory map mirrored to SharedPreferences. Each add or
 * remove updates both the map and the preferences, and the constructor reloads every stored entry,
 * dropping those already expired. Entries are keyed by the lower-cased host plus the cookie's
 * name, domain and path, so the same cookie received from two hosts is kept twice. Expiry is saved
 * as an absolute time and turned back into a remaining max-age on load. Every public method is
 * synchronized on the store.
 */
package com.pririvex.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 保存在 SharedPreferences 中的 Cookie，应用重启后仍然有效。
 * 键为 "主机;名称;域;路径"，值为 "名称\n值\n域\n路径\n过期时间(毫秒，-1 为会话)\n版本\n是否 secure"。
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;
    /**
     * LinkedHashMap keeps insertion order, so lists come back in the order the keys were first
     * added; replacing a cookie under an existing key keeps its place.
     */
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            if (!cookie.hasExpired()) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String host(URI uri) {
        // A null URI, or one without a host, maps to the empty host, so such cookies share the key
        // prefix ";".
        return uri == null || uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
    }

    private static String key(URI uri, HttpCookie cookie) {
        return host(uri) + ";" + cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = key(uri, cookie);
        // An expired cookie, for example one sent with max-age 0, deletes any earlier entry under
        // the same key instead of being stored.
        if (cookie.hasExpired()) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        String host = host(uri);
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        for (Map.Entry<String, HttpCookie> entry : cookies.entrySet()) {
            HttpCookie cookie = entry.getValue();
            if (!cookie.hasExpired() && (entry.getKey().startsWith(host + ";")
                    || cookie.getDomain() != null && HttpCookie.domainMatches(cookie.getDomain(), host))) {
                list.add(cookie);
            }
        }
        return list;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> list = new ArrayList<HttpCookie>();
        for (HttpCookie cookie : cookies.values()) {
            if (!cookie.hasExpired()) {
                list.add(cookie);
            }
        }
        return list;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> list = new ArrayList<URI>();
        for (String key : cookies.keySet()) {
            // Only the host part of the key, before the first ';', is rebuilt into an http URI; no
            // scheme or path is kept.
            URI uri = URI.create("http://" + key.substring(0, key.indexOf(';')));
            if (!list.contains(uri)) {
                list.add(uri);
            }
        }
        return list;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        boolean removed = false;
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<Map.Entry<String, HttpCookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HttpCookie> entry = it.next();
            // Cookies are compared with HttpCookie.equals; a null URI removes the equal cookie
            // under every host.
            if (entry.getValue().equals(cookie) && (uri == null || entry.getKey().startsWith(host(uri) + ";"))) {
                it.remove();
                editor.remove(entry.getKey());
                removed = true;
            }
        }
        editor.apply();
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !cookies.isEmpty();
        cookies.clear();
        prefs.edit().clear().apply();
        return had;
    }

    private static String encode(HttpCookie cookie) {
        // Max-age in seconds becomes an absolute expiry in milliseconds: max-age 3600 saved at
        // time T is stored as T + 3600000. A negative max-age (a session cookie) is stored as -1.
        long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
        return cookie.getName() + "\n" + cookie.getValue() + "\n" + nonNull(cookie.getDomain()) + "\n"
                + nonNull(cookie.getPath()) + "\n" + expiry + "\n" + cookie.getVersion() + "\n" + cookie.getSecure();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static HttpCookie decode(String s) {
        // Limit -1 keeps trailing empty fields, so an empty domain or path still leaves seven
        // fields.
        String[] f = s.split("\n", -1);
        HttpCookie cookie = new HttpCookie(f[0], f[1]);
        if (f[2].length() > 0) {
            cookie.setDomain(f[2]);
        }
        if (f[3].length() > 0) {
            cookie.setPath(f[3]);
        }
        long expiry = Long.parseLong(f[4]);
        // Remaining seconds are recomputed from the stored time, truncated and floored at 0. A
        // cookie whose time has passed comes back with max-age 0, which hasExpired reports as
        // expired.
        cookie.setMaxAge(expiry < 0 ? -1 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
        cookie.setVersion(Integer.parseInt(f[5]));
        cookie.setSecure(Boolean.parseBoolean(f[6]));
        return cookie;
    }
}
