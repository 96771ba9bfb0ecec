// Stand-in for the app's backend: the in-memory store, loaded from seed.json, with the state every endpoint shares.
package com.pririvex.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class Store {
    public static class User {
        public int id, balance, gold, points, diamonds, shakes;
        public String phone, password, payPassword, name, level = "1", sex = "0", birth = "", provinces = "", city = "",
                arrive = "", transport = "", card = "";
    }

    static class Ticket {
        int ID, SellingPrice, ticketClass, tickettype;
        String Name, fit_term, use_rule, description, img;
        boolean weekendOnly;
    }

    static class Profession {
        int cid, photos, hot;
        String catename, notes, img;
        boolean isNew;
    }

    static class Comment {
        int id, profession, user, star, daysAgo;
        String content;
        boolean anonymous;
        List<String> pics = new ArrayList<>();
        long time;
    }

    static class Game {
        int id, likes;
        String name, notes, img, body;
        boolean isNew;
    }

    /** An article, banner, activity or nearby place. */
    static class Item {
        String id, title, source, summary, img, body;
        int cat, sort, daysAgo;
    }

    static class Message {
        int kind, daysAgo;
        String subject, content, img, jump;
    }

    static class Faq {
        String id, parent, name, answer;
    }

    static class Option {
        int ID, SellingPrice, rechargeClass;
        String Name;
    }

    static class FeedbackType {
        int key;
        String name;
    }

    static class Pack {
        int user, synum, gotDaysAgo, expiresInDays;
        String name, describ, img;
        boolean used;
    }

    static class Coupon {
        int user, value, product, activeDaysAgo, expiresInDays, usedDaysAgo = -1;
        String code, name;
        long used;
    }

    static class Visit {
        int user, profession, daysAgo, diamonds;
        boolean evaluated;
        long date;
        List<Photo> pics = new ArrayList<>();
    }

    static class Photo {
        String id, code, format;
        int pixelw, pixelh;
        Visit visit;
    }

    static class Movement {
        int user, type, money, daysAgo;
        long time;
    }

    static class CartItem implements Cloneable {
        String id, name, date, img, photo;
        int user, type, ticket, price, number;
        boolean direct;

        CartItem copy() {
            try {
                return (CartItem) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static class Order {
        String id, cartids;
        int user, status, total, couponTotal, pay;
        long time;
        List<CartItem> items;
    }

    static class Held {
        String name, date, img;
        int user, ticket, daysAhead, number;
    }

    static class Seed {
        Map<String, String> config, version, shake, home, pay, share;
        Map<String, List<String>> pages;
        int saleDays, photoPrice, codeMinutes, unpaidMinutes;
        String openTime, closeTime;
        List<User> users;
        List<Ticket> tickets;
        List<Profession> professions;
        List<Comment> comments;
        List<Game> games;
        List<Item> articles, banners, activities, nearby;
        List<Message> messages;
        List<Faq> faq;
        List<FeedbackType> feedbackTypes;
        List<Option> recharge;
        List<Pack> packages;
        List<Coupon> coupons;
        List<Visit> visits;
        List<Movement> movements;
        List<Held> held;
        List<String> cards;
    }

    final String base;
    final Seed seed;
    final byte[] placeholder;
    final long started = now();
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Object[]> oneTime = new HashMap<>();  // token -> {user id, purpose, time}
    final Map<String, Object[]> codes = new HashMap<>();    // phone/kind -> {code, time}
    final Map<Integer, Set<String>> collections = new HashMap<>();
    final Map<Integer, List<Held>> held = new HashMap<>();
    final Map<Integer, Set<String>> bought = new HashMap<>();
    final Map<String, Object[]> recharges = new HashMap<>(); // order id -> {user id, amount, paid}
    final List<CartItem> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>(), shares = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int serial = 1000;

    private Store(String base, Seed seed, byte[] placeholder) {
        this.base = base;
        this.seed = seed;
        this.placeholder = placeholder;
        long t = now();
        for (Comment c : seed.comments) {
            c.time = t - c.daysAgo * 86400L - 3600L * c.id;
            c.pics.replaceAll(this::img);
        }
        for (Movement m : seed.movements) m.time = t - m.daysAgo * 86400L;
        for (Held h : seed.held) {
            Ticket k = ticket(h.ticket);
            h.name = k.Name;
            h.img = k.img;
            h.date = fmt("yyyy-MM-dd", dayStart(h.daysAhead));
            held.computeIfAbsent(h.user, x -> new ArrayList<>()).add(h);
        }
        for (Coupon c : seed.coupons) if (c.usedDaysAgo >= 0) c.used = t - c.usedDaysAgo * 86400L;
        for (int v = 0; v < seed.visits.size(); v++) {
            Visit visit = seed.visits.get(v);
            visit.date = dayStart(-visit.daysAgo) + 10 * 3600;
            for (int i = 1; i <= visit.pics.size(); i++) {
                Photo p = visit.pics.get(i - 1);
                p.id = "v" + (v + 1) + "p" + i;
                p.code = "P" + fmt("yyyyMMdd", visit.date) + String.format("%02d%02d", v + 1, i);
                p.visit = visit;
            }
        }
    }

    static Store load(String base) throws IOException {
        File file = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        if (!file.exists()) file = new File("seed.json");
        Seed seed = Backend.GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Seed.class);
        return new Store(base, seed, Files.readAllBytes(new File(file.getAbsoluteFile().getParentFile(), "placeholder.png").toPath()));
    }

    // ---- for tests ----

    /** The last SMS (or voice) code sent to a phone for a kind (1 register, 2 forgot password, 3 log in, 4 forgot pay password, 0 voice). */
    public synchronized String lastCode(String phone, int kind) {
        Object[] c = codes.get(phone + "/" + kind);
        return c == null ? null : (String) c[0];
    }

    public synchronized User user(String phone) {
        for (User u : seed.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized int balance(String phone) {
        return user(phone).balance;
    }

    /** The last share reported by SHARE_OK (user, shareStatus, obj_id, obj_type, time), or null. */
    public synchronized Map<String, Object> lastShare() {
        return shares.isEmpty() ? null : shares.get(shares.size() - 1);
    }

    /** What the payment channel's notice does: credits a recharge order. */
    public synchronized boolean completeRecharge(String orderId) {
        Object[] r = recharges.get(orderId);
        if (r == null || (Boolean) r[2]) return false;
        r[2] = true;
        move(byId((Integer) r[0]), 2, (Integer) r[1]);
        return true;
    }

    // ---- shared helpers ----

    /** Wall-clock seconds (read through Date, so a test host's fake clock does not reach the server). */
    static long now() {
        return new Date().getTime() / 1000;
    }

    /** Seconds at the start of the day `offset` days from today. */
    static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis() / 1000;
    }

    static String fmt(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    String url(String rel) {
        return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : base + "/" + rel;
    }

    String img(String name) {
        return base + "/img/" + name + ".png";
    }

    String id() {
        return String.valueOf(++serial);
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User byId(int id) {
        for (User u : seed.users) if (u.id == id) return u;
        return null;
    }

    synchronized User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(id);
    }

    public synchronized String login(User u) {
        String t = token();
        tokens.put(t, u.id);
        return t;
    }

    /** Makes a 6-digit code for a phone and kind, keeps it and logs it (the SMS gateway). */
    String sendCode(String phone, int kind) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + kind, new Object[]{code, now()});
        System.out.println("backend SMS to " + phone + " (kind " + kind + "): " + code);
        return code;
    }

    /** Accepts the last unexpired code of this kind, or the last voice code; a used code is gone. */
    void checkCode(String phone, int kind, String code) throws Backend.Fail {
        for (String key : new String[]{phone + "/" + kind, phone + "/0"}) {
            Object[] c = codes.get(key);
            if (c != null && c[0].equals(code)) {
                if (now() - (Long) c[1] > seed.codeMinutes * 60L) throw new Backend.Fail("验证码已过期");
                codes.remove(key);
                return;
            }
        }
        throw new Backend.Fail("验证码错误");
    }

    String oneTime(User u, String purpose) {
        String t = token();
        oneTime.put(t, new Object[]{u.id, purpose, now()});
        return t;
    }

    /** Redeems a one-time token of a purpose (valid 30 minutes). */
    User redeem(String token, String purpose) throws Backend.Fail {
        Object[] o = oneTime.remove(token);
        if (o == null || !o[1].equals(purpose) || now() - (Long) o[2] > 1800) throw new Backend.Fail("验证已失效，请重新验证");
        return byId((Integer) o[0]);
    }

    void move(User u, int type, int money) {
        u.balance += type == 2 ? money : -money;
        Movement m = new Movement();
        m.user = u.id;
        m.type = type;
        m.money = money;
        m.time = now();
        seed.movements.add(m);
    }

    Set<String> collected(User u) {
        return collections.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
    }

    boolean isCollected(User u, String kind, Object id) {
        return u != null && collected(u).contains(kind + ":" + id);
    }

    Profession profession(int cid) {
        for (Profession p : seed.professions) if (p.cid == cid) return p;
        return null;
    }

    Ticket ticket(int id) {
        for (Ticket t : seed.tickets) if (t.ID == id) return t;
        return null;
    }

    Photo photo(String id) {
        for (Visit v : seed.visits) for (Photo p : v.pics) if (p.id.equals(id)) return p;
        return null;
    }

    List<Visit> visits(User u) {
        return seed.visits.stream().filter(v -> v.user == u.id).sorted(Comparator.comparingLong((Visit v) -> -v.date)).collect(Collectors.toList());
    }

    Visit visit(User u, int product, String date) {
        for (Visit v : visits(u)) if (v.profession == product && String.valueOf(v.date).equals(date)) return v;
        return null;
    }

    /** A visit photo as the app's PictureBean. */
    Map<String, Object> picture(Photo p, User u) {
        return Backend.map("id", p.id, "mini_img_url", img("photo-" + p.id + "-mini"), "mid_img_url", img("photo-" + p.id + "-mid"),
                "original_img_url", img("photo-" + p.id), "isCollect", isCollected(u, "1", p.id) ? 1 : 0, "piccode", p.code,
                "pixelw", "" + p.pixelw, "pixelh", "" + p.pixelh, "format", p.format, "ProductName", profession(p.visit.profession).catename,
                "expericeDate", fmt("yyyy-MM-dd", p.visit.date));
    }

    /** Coupons of a user in a state: 1 unused, 2 expired (unused), 3 used. */
    List<Coupon> coupons(User u, int status) {
        long t = now();
        return seed.coupons.stream().filter(c -> c.user == u.id && state(c.used > 0, dayStart(c.expiresInDays) + 86399, t) == status).collect(Collectors.toList());
    }

    List<Pack> packages(User u, int status) {
        long t = now();
        return seed.packages.stream().filter(p -> p.user == u.id && state(p.used, dayStart(p.expiresInDays) + 86399, t) == status).collect(Collectors.toList());
    }

    static int state(boolean used, long expires, long now) {
        return used ? 3 : expires < now ? 2 : 1;
    }

    List<CartItem> cart(User u) {
        return cart.stream().filter(c -> c.user == u.id && !c.direct).collect(Collectors.toList());
    }

    /** The n-th day on sale (0 = today) as yyyy-MM-dd, with the tickets offered that day. */
    List<Ticket> onSale(String date) {
        for (int d = 0; d < seed.saleDays; d++) {
            long day = dayStart(d);
            if (fmt("yyyy-MM-dd", day).equals(date)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(day * 1000);
                boolean weekend = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
                return seed.tickets.stream().filter(t -> weekend || !t.weekendOnly).collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }

    /** Seconds into a day of "HH:mm". */
    static long clock(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L;
    }

    /** An unpaid order past its time to pay becomes cancelled. */
    Order fresh(Order o) {
        if (o.status == 0 && now() - o.time > seed.unpaidMinutes * 60L) o.status = 3;
        return o;
    }

    /** A plain HTML page: a seed page by name, or a page made from an object ("article-3", "faq-12", ...). */
    String page(String file) {
        String name = file.endsWith(".html") ? file.substring(0, file.length() - 5) : file;
        if (seed.pages.containsKey(name)) return html(seed.pages.get(name).get(0), seed.pages.get(name).get(1));
        int dash = name.lastIndexOf('-');
        if (dash < 0) return null;
        String kind = name.substring(0, dash), id = name.substring(dash + 1);
        for (Object[] o : objects()) {
            if (o[0].equals(kind) && o[1].equals(id)) return html((String) o[2], (String) o[3]);
        }
        return null;
    }

    /** Every object with a page: {kind, id, title, text, image}. */
    List<Object[]> objects() {
        List<Object[]> all = new ArrayList<>();
        for (Item i : seed.articles) all.add(new Object[]{"article", i.id, i.title, i.body, i.img});
        for (Item i : seed.activities) all.add(new Object[]{"activity", i.id, i.title, i.body, i.img});
        for (Item i : seed.nearby) all.add(new Object[]{"nearby", i.id, i.title, i.body, i.img});
        for (Item i : seed.banners) all.add(new Object[]{"banner", i.id, i.title, i.body, i.img});
        for (Game g : seed.games) all.add(new Object[]{"game", "" + g.id, g.name, g.body, g.img});
        for (Profession p : seed.professions) all.add(new Object[]{"profession", "" + p.cid, p.catename, p.notes, p.img});
        for (Ticket t : seed.tickets) all.add(new Object[]{"ticket", "" + t.ID, t.Name, t.description, t.img});
        for (Faq f : seed.faq) all.add(new Object[]{"faq", f.id, f.name, f.answer, null});
        return all;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (body == null ? "" : body) + "</body></html>";
    }
}
