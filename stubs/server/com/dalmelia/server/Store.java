// Part of the backend stand-in (see AccompanyServer): the in-memory store, its seed data and the views shared
// by the handlers. Tests may read and set its public fields directly (lock on the store while doing so).
package com.dalmelia.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Holds the server's state in insertion-ordered maps and lists keyed by ids from newId(), which
 * seed() restarts at 1000 after loading categories, gifts and the other seeded tables from JSON.
 * Handlers resolve users and tasks through user() and task(), record money through spend(),
 * trade() and order(), and build their answers with userView(), commentView(), videos(),
 * pictures(), date() and page(). Ranks are computed on each call by sorting all users by gift
 * value received or given, ties broken by id, so rankMap() and userView() do a full sort per rank.
 * No method here locks; AccompanyServer.api holds the store's monitor around each handler.
 */
public final class Store {

    public static final class User {
        public int id;
        public String phoneNumber, password, withdrawPassword, nickname, avatar, token, cid;
        public String city, province, site, town, urow, occupation, weight, height, remark, qqnumber, email;
        public String imagePath, videoPath, videoName, vipDateEnd;
        public int sex, isVerified, vipType, vipLevel, experience, attentionTips, taskTips, vipTips, shareState;
        public double balance, bond, givenValue, receivedValue;
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<Integer> blacklist = new LinkedHashSet<>();
        public final Map<Integer, Integer> props = new LinkedHashMap<>();
    }

    public static final class Category {
        public int id, offlineType;
        public String hgName, hgnameUrl;
    }

    public static final class Task {
        public int id, userId, byUserId, satate, isonline, sexlimit, payType, arrive, commentState, commentStateboss;
        public String title, description, agelimit, price, unit, validity, location, latitude, longitude;
        public String imagesPath, videoPath, videoName, commentTime, bossCommentTime;
        public int overPrice = -1;
        public double paid;
        public long releaseTime, jsTime, startTime, endTime;
        public boolean deletedByPublisher, deletedByTaker;
        public final List<Integer> hgIds = new ArrayList<>();
        public final Set<Integer> barred = new LinkedHashSet<>();
        public final List<AddTime> overtimes = new ArrayList<>();
    }

    public static final class AddTime {
        public int id, overtimeLength, state;
        public String ovetimeUnit, overtimeClock;
        public double overtimePrice;
        public boolean paid;
    }

    public static final class Comment {
        public int id, taskId, userId, byUserId, star;
        public String commentContent, hotContent;
        public List<String> labels = new ArrayList<>();
        public long time;
    }

    public static final class Dynamic {
        public int id, userId;
        public String content, imagesPath, videoPath, videoName;
        public long time;
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    public static final class CircleComment {
        public int id, dynamicId, talkUserId;
        public Integer replyUserId;
        public String content;
        public long time;
    }

    public static final class Report {
        public int reportUser, friendId, taskId;
        public String content;
    }

    public static final class Gift {
        public int id;
        public String kid, giftPath;
        public double giftPrice;
    }

    public static final class Order {
        public int id, userId, payForType;
        public String kind;
        public double amount;
        public boolean paid;
        public long time;
    }

    public static final class Trade {
        public int userId, type, number;
        public String kind, title;
        public double amount;
        public long time;
    }

    public static final class BankCard {
        public int id, userId;
        public String bankNumber, bankName, realName, bankURL;
    }

    /** User.isVerified as the app's mine header reads it: 1 not verified, 2 verified. */
    public static final int UNVERIFIED = 1, VERIFIED = 2;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    public final Map<Integer, CircleComment> circleComments = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    /** Records for the trade lists; kind is "balance", "vip", "gift", "task" or "withdrawal". */
    public final List<Trade> trades = new ArrayList<>();
    public final Map<Integer, BankCard> bankCards = new LinkedHashMap<>();
    /** The SMS stand-in's last unused code per phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Seeded: comment labels, member privileges, version records, VIP prices and the deposit amount. */
    public List<Map<String, Object>> labels, privileges, versions;
    public Map<String, Double> vipPrices;
    public int vipDays;
    public double bondAmount;
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    void seed(InputStream in) {
        Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        for (Category c : seed.categories) categories.put(c.id, c);
        for (Gift g : seed.gifts) gifts.put(g.id, g);
        labels = ints(seed.labels);
        privileges = ints(seed.privileges);
        versions = ints(seed.versions);
        vipPrices = seed.vipPrices;
        vipDays = seed.vipDays;
        bondAmount = seed.bond;
        nextId = 1000;
    }

    /** Gson reads every JSON number into a Map as a Double; whole ones go back to Integer. */
    private static List<Map<String, Object>> ints(List<Map<String, Object>> rows) {
        for (Map<String, Object> row : rows) {
            row.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).intValue() : v);
        }
        return rows;
    }

    private static final class Seed {
        List<Category> categories;
        List<Gift> gifts;
        List<Map<String, Object>> labels, privileges, versions;
        Map<String, Double> vipPrices;
        int vipDays;
        double bond;
    }

    // ---- lookups ----

    /** A user named by phone number (the chat screens send the phone) or, failing that, by id. */
    User user(Req req, String... keys) {
        String ref = req.str(keys);
        User u = userByPhone(ref);
        if (u != null || ref == null) return u;
        try {
            return users.get((int) Double.parseDouble(ref));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phoneNumber)) return u;
        return null;
    }

    /** False when either user has the other on the blacklist; a null viewer sees everyone. */
    boolean visible(int ownerId, User viewer) {
        return viewer == null || (!viewer.blacklist.contains(ownerId) && !users.get(ownerId).blacklist.contains(viewer.id));
    }

    Task task(Req req, String... keys) {
        return tasks.get(req.num(keys));
    }

    Trade trade(int userId, String kind, String title, int type, double amount, int number) {
        Trade t = new Trade();
        t.userId = userId;
        t.kind = kind;
        t.title = title;
        t.type = type;
        t.amount = amount;
        t.number = number;
        t.time = System.currentTimeMillis();
        trades.add(t);
        return t;
    }

    /** Takes the amount from the balance and records it; false when the balance is short. */
    boolean spend(User u, double amount, String what) {
        if (u.balance + 1e-9 < amount) return false;
        u.balance -= amount;
        trade(u.id, "balance", what, 5, amount, 0);
        return true;
    }

    Order order(User u, String kind, double amount, int payForType) {
        Order o = new Order();
        o.id = newId();
        o.userId = u.id;
        o.kind = kind;
        o.amount = amount;
        o.payForType = payForType;
        o.time = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    /** The order text the app hands to the billing stand-ins: 1 WeChat "{k=v, …}", else Alipay's "k=v&…". */
    static String payString(Order o) {
        String no = "order" + o.id;
        if (o.payForType == 1) {
            return "{appid=accompany, partnerid=accompany, prepayid=" + no + ", noncestr=" + Long.toHexString(o.time)
                    + ", timestamp=" + o.time / 1000 + ", sign=unsigned}";
        }
        return "out_trade_no=" + no + "&total_amount=" + money(o.amount) + "&subject=" + o.kind;
    }

    // ---- ranks, computed from the stored gifts ----

    /** Users in the region (null = all), most received (hot) or given (rich) gift value first. */
    List<User> ranked(boolean rich, Predicate<User> region) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (region == null || region.test(u)) list.add(u);
        Function<User, Double> value = u -> rich ? u.givenValue : u.receivedValue;
        list.sort(Comparator.comparing(value).reversed().thenComparing(u -> u.id));
        return list;
    }

    static Predicate<User> inProvince(String province) {
        return u -> province != null && province.equals(u.province);
    }

    static Predicate<User> inCity(String city) {
        return u -> city != null && city.equals(u.city);
    }

    Map<String, Object> rankMap(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hotForNation", ranked(false, null).indexOf(u) + 1);
        m.put("hotForProvince", ranked(false, inProvince(u.province)).indexOf(u) + 1);
        m.put("hotForCity", ranked(false, inCity(u.city)).indexOf(u) + 1);
        m.put("hotForRich", ranked(true, null).indexOf(u) + 1);
        return m;
    }

    static int level(User u) {
        return u.experience / 100 + 1;
    }

    /** The average star the user's received comments give, rounded. */
    int starLevel(User u) {
        int n = 0, sum = 0;
        for (Comment c : comments.values()) {
            if (c.byUserId == u.id) {
                n++;
                sum += c.star;
            }
        }
        return n == 0 ? 0 : (int) Math.round((double) sum / n);
    }

    int fans(User u) {
        int n = 0;
        for (User other : users.values()) if (other.follows.contains(u.id)) n++;
        return n;
    }

    /** A user as the app's User class reads it; viewer (may be null) decides the follow flags. */
    Map<String, Object> userView(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("phoneNumber", u.phoneNumber);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("cid", u.cid);
        m.put("sex", u.sex);
        m.put("city", u.city);
        m.put("province", u.province);
        m.put("site", u.site);
        m.put("occupation", u.occupation);
        m.put("weight", u.weight);
        m.put("height", u.height);
        m.put("remark", u.remark);
        m.put("qqnumber", u.qqnumber);
        m.put("email", u.email);
        m.put("imagePath", u.imagePath);
        m.put("videoPath", u.videoPath);
        m.put("videoName", u.videoName);
        m.put("listVideos", videos(u.videoPath, u.videoName));
        m.put("isVerified", u.isVerified);
        m.put("vipType", u.vipType);
        m.put("vip_type", u.vipType);
        m.put("vipLevel", u.vipLevel);
        m.put("vipDateEnd", u.vipDateEnd);
        m.put("userlevel", level(u));
        m.put("nextExperience", level(u) * 100);
        m.put("starLevel", starLevel(u));
        m.put("sendGifts", (int) u.givenValue);
        m.put("receivedGifts", (int) u.receivedValue);
        m.put("fansNum", fans(u));
        int follows = viewer != null && viewer.follows.contains(u.id) ? 1 : 0;
        m.put("isFollow", follows);
        // Asked without a viewer (the user's own record), the flag is the user's share state; asked by another
        // user (PersonalInfoAdapter), 1 = not followed, 2 = followed.
        m.put("attentionState", viewer == null ? u.shareState : follows == 1 ? 2 : 1);
        m.put("attentionTips", u.attentionTips);
        m.put("taskTips", u.taskTips);
        m.put("vipTips", u.vipTips);
        m.put("type", u.password != null ? 1 : 0);
        int hot = ranked(false, null).indexOf(u) + 1;
        m.put("ranking", hot);
        m.put("hotRank", hot);
        m.put("hotRankLevel", hot);
        m.put("richRankLevel", ranked(true, null).indexOf(u) + 1);
        List<Map<String, Object>> received = new ArrayList<>();
        for (Comment c : comments.values()) if (c.byUserId == u.id) received.add(commentView(c));
        m.put("listCommentsVo", received);
        return m;
    }

    Map<String, Object> commentView(Comment c) {
        User author = users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("taskId", c.taskId);
        m.put("userId", c.userId);
        m.put("nickname", author.nickname);
        m.put("avatar", author.avatar);
        m.put("userlevel", level(author));
        m.put("starLevel", starLevel(author));
        m.put("vipLevel", author.vipLevel);
        m.put("vipType", author.vipType);
        m.put("commentContent", c.commentContent);
        m.put("hotContent", c.hotContent);
        m.put("commentTime", date(c.time));
        m.put("star", c.star);
        m.put("list", c.labels);
        return m;
    }

    /** The app's video list: empty, or the one video. */
    static List<Map<String, Object>> videos(String path, String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (path == null) return list;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoPath", path);
        m.put("videoName", name);
        list.add(m);
        return list;
    }

    /** ";"-separated image URLs as the app's Picture list. */
    static List<Map<String, Object>> pictures(String paths) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (paths == null) return list;
        for (String p : paths.split(";")) {
            if (p.isEmpty()) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imagesPath", p);
            list.add(m);
        }
        return list;
    }

    static String date(long millis) {
        return millis == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        if (page <= 0) return list;
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    static Map<String, Object> pageable(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }
}
