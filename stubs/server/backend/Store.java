/*
 * Stand-in for the app's backend (replacement for the real server, which can't be had):
 * the in-memory state seeded from /backend/seed.json, the shared helpers, and the routes that are
 * not about one kind of order (account, SMS, messages, banners, cities, driver pages, complaints,
 * feedback, payment and comments, which work on every kind of order).
 * Callers synchronize on the Store; nothing here locks by itself.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;

final class Store {

    // ---- seed shapes: field names are the keys of seed.json ----
    static final class Seed {
        String defaultAreaCode;
        List<City> cities;
        Map<String, List<Rule>> priceRules;
        Map<String, String> charterRules;
        List<Driver> drivers;
        List<Region> carpoolRegions;
        List<Shift> shifts;
        List<PoolCar> carpoolCars;
        List<CarType> charterTypes;
        Map<String, BannerSet> banners;
        Map<String, String> launcher;
        List<Msg> notices;
        PayConf pay;
    }

    static final class City { String cityName; List<Area> areaList; }
    static final class Area { String areaCode, areaName; }
    static final class Rule { double startPrice, startKm, kmPrice, minutePrice, nightKmPrice, longKm, longKmPrice, serverMoney, cancelFee; }
    static final class Region { int id; String name; List<County> list; }
    static final class County { int id; String name; List<Point> list; }
    static final class Point { int pointId; String point; }
    static final class Shift { int id, from, to; String time; double price; }
    static final class PoolCar { int carId, driverId; List<Integer> shifts; }
    static final class CarType { int id; String name; }
    static final class BannerSet { List<String> banners = new ArrayList<>(), adverts = new ArrayList<>(); }
    static final class PayConf { String alipayAppId, wechatAppId, wechatPartnerId, signKey; }
    static final class Comment { double score; String content, date; int userId; }

    /** A seeded driver: kind "ride" (ordinary orders of carType), "carpool" or "charter". */
    static final class Driver {
        int id, carType, totalCount, cancelCount, nums, seat, carId, typeId;
        String kind, name, phone, head, idCard, model, color, carNum, carImg, areaCode, introduce;
        double score, lon, lat, price;
        List<String> imgList = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    /** A platform notice (userId 0) or a system message to one user. */
    static final class Msg { int id, userId; String title, mark, content, date; }

    /** sex stays null, as for a new account, until the user sets it. */
    static final class User { int id; Integer sex; String phone, nickname, headUrl, signa = ""; }

    // ---- state ----
    final Seed seed;
    final List<User> users = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Set<String> readMessages = new HashSet<>();      // "userId:msgId"
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Rides rides;
    final Trips trips;
    private int nextUserId = 1, nextMsgId = 100, nextOrderSeq = 1;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("/backend/seed.json is not on the classpath");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        messages.addAll(seed.notices);
        rides = new Rides(this);
        trips = new Trips(this);
    }

    // ---- helpers shared by Rides and Trips ----
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long seconds) {
        return MINUTES.format(LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZONE));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String enc(String url) {
        return url == null ? "" : URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    static <T> List<T> page(List<T> all, Req r) {
        int index = Math.max(1, r.integer("pageIndex", 1)), size = Math.max(1, r.integer("pageSize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Unique over all kinds of orders: time, kind digit (1 ordinary, 2 carpool, 3 charter), sequence. */
    String orderNum(int kind) {
        return DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now(ZONE)) + kind + String.format("%04d", nextOrderSeq++);
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        throw new Req.Fail("用户不存在，请重新登录");
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Driver driver(int id) {
        for (Driver d : seed.drivers) if (d.id == id) return d;
        throw new Req.Fail("司机不存在");
    }

    /** Average of the driver's comments, or the seeded score while there are none. */
    static double score(Driver d) {
        if (d.comments.isEmpty()) return d.score;
        return Math.round(d.comments.stream().mapToDouble(c -> c.score).average().orElse(d.score) * 10) / 10.0;
    }

    static List<Map<String, Object>> appraises(Driver d) {
        List<Map<String, Object>> list = new ArrayList<>();
        d.comments.stream().sorted(Comparator.comparing((Comment c) -> c.date).reversed())
                .forEach(c -> list.add(map("timeStr", c.date, "content", c.content, "score", c.score)));
        return list;
    }

    void comment(Driver d, int userId, double score, String content) {
        Comment c = new Comment();
        c.score = score;
        c.content = content;
        c.userId = userId;
        c.date = fmt(now());
        d.comments.add(c);
    }

    /** The Driver entity's fields (headUrl url-encoded, as DriverHeadInfo decodes it). */
    static Map<String, Object> driverFields(Req r, Driver d) {
        return map("driverId", d.id, "headUrl", enc(r.url(d.head)), "name", d.name, "carNum", d.carNum,
                "model", d.model, "score", score(d), "totalCount", d.totalCount, "dphone", d.phone,
                "lon", d.lon, "lat", d.lat);
    }

    /** Price rules of an area: exact code, then its city (first 4 digits), then the default set. */
    Rule rule(String areaCode, int carType) {
        List<Rule> set = seed.priceRules.get(areaCode == null ? "" : areaCode);
        if (set == null && areaCode != null && areaCode.length() >= 4) set = seed.priceRules.get(areaCode.substring(0, 4));
        if (set == null) set = seed.priceRules.get("default");
        return set.get(carType);
    }

    /** A system message (message list type 1) to one user. */
    void tell(int userId, String title, String content) {
        Msg m = new Msg();
        m.id = nextMsgId++;
        m.userId = userId;
        m.title = title;
        m.mark = content.length() > 30 ? content.substring(0, 30) + "…" : content;
        m.content = content;
        m.date = fmt(now());
        messages.add(m);
    }

    // ---- account ----
    Object sendSmsCode(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Req.Fail("手机号格式不正确");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return new Req.Ok("验证码已发送", map());
    }

    Object checkSms(Req r) {
        String phone = r.str("phone"), code = r.str("code"), kept = smsCodes.get(phone);
        if (kept == null) throw new Req.Fail("请先获取验证码");
        if (!kept.equals(code)) throw new Req.Fail("验证码错误");
        smsCodes.remove(phone);
        return new Req.Ok("验证成功", map());
    }

    Object login(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Req.Fail("手机号格式不正确");
        User u = userByPhone(phone);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.nickname = phone.substring(phone.length() - 4);
            u.headUrl = "img/user" + u.id + ".png";
            users.add(u);
        }
        return new Req.Ok("登录成功", userJson(r, u));
    }

    Map<String, Object> userJson(Req r, User u) {
        return map("id", u.id, "phone", u.phone, "nickname", u.nickname, "headUrl", enc(r.url(u.headUrl)),
                "signa", u.signa, "sex", u.sex);
    }

    Object getUserInfoAll(Req r) {
        User u = userByPhone(r.str("phone"));
        if (u == null) throw new Req.Fail("用户不存在");
        return userJson(r, u);
    }

    Object modifyUserInfo(Req r) {
        User u = user(r.integer("id"));
        int sex = r.integer("sex", u.sex == null ? 0 : u.sex);
        if (sex != 0 && sex != 1) throw new Req.Fail("性别参数错误");
        String head = r.opt("headUrl", null);
        if (head != null) u.headUrl = head.contains("%") ? URLDecoder.decode(head, StandardCharsets.UTF_8) : head;
        u.sex = sex;
        u.nickname = r.opt("nickname", u.nickname);
        u.signa = r.opt("signa", "");
        return new Req.Ok("修改成功", map());
    }

    Object modifyUserPhone(Req r) {
        User u = user(r.integer("id"));
        String oldPhone = r.str("oldPhone"), newPhone = r.str("newPhone");
        if (!u.phone.equals(oldPhone)) throw new Req.Fail("原手机号不正确");
        if (!newPhone.matches("1\\d{10}")) throw new Req.Fail("新手机号格式不正确");
        User other = userByPhone(newPhone);
        if (other != null && other != u) throw new Req.Fail("该手机号已被其他账号使用");
        u.phone = newPhone;
        return new Req.Ok("手机号修改成功", map());
    }

    Object addFeedBackApp(Req r) {
        User u = user(r.integer("userId"));
        String content = r.opt("content", "");
        if (content.isEmpty()) throw new Req.Fail("反馈内容不能为空");
        feedback.add(map("userId", u.id, "type", r.integer("type", 0), "content", content, "time", now()));
        return new Req.Ok("感谢您的反馈", map());
    }

    // ---- messages, notices, banners, cities ----
    Object messages(Req r) {
        int userId = r.integer("userId"), type = r.integer("type");
        if (type != 0 && type != 1) throw new Req.Fail("参数错误：type");
        List<Map<String, Object>> list = new ArrayList<>();
        messages.stream().filter(m -> type == 0 ? m.userId == 0 : m.userId == userId && userId > 0)
                .sorted(Comparator.comparing((Msg m) -> m.date).thenComparingInt(m -> m.id).reversed())
                .forEach(m -> list.add(map("id", m.id, "title", m.title, "mark", m.mark, "addTime", m.date,
                        "isRead", readMessages.contains(userId + ":" + m.id) ? 0 : 1)));
        return page(list, r);
    }

    Msg message(int id) {
        for (Msg m : messages) if (m.id == id) return m;
        return null;
    }

    Object noticeInfo(Req r) {
        int id = r.integer("id"), userId = r.integer("userId", 0);
        Msg m = message(id);
        if (m == null || (m.userId != 0 && m.userId != userId)) throw new Req.Fail("消息不存在");
        readMessages.add(userId + ":" + id);
        return map("contenturl", r.url("notice/" + id + ".html"), "title", m.title);
    }

    Object banners(Req r) {
        String area = r.opt("areaCode", seed.defaultAreaCode);
        BannerSet set = seed.banners.getOrDefault(area, new BannerSet());
        List<Map<String, Object>> banners = new ArrayList<>(), adverts = new ArrayList<>();
        set.banners.forEach(b -> banners.add(map("bannerUrl", r.url(b))));
        set.adverts.forEach(a -> adverts.add(map("imgUrl", r.url(a))));
        return map("bannerImgList", banners, "advertList", adverts);
    }

    Object openCity(Req r) {
        return seed.cities;
    }

    Object launcher(Req r) {
        String img = seed.launcher.getOrDefault(r.opt("name", "default"), seed.launcher.get("default"));
        return map("imgUrl", r.url(img));
    }

    // ---- driver pages, complaints ----
    /** UserInfo of DriverInfoActivity; for carpool/charter roles (4, 5) "cancel" carries the service count it shows. */
    Object expPersonal(Req r) {
        Driver d = driver(r.integer("driverId"));
        int role = r.integer("role", 0);
        return map("driverId", d.id, "headUrl", r.url(d.head), "name", d.name, "cardNum", d.idCard,
                "carNum", d.carNum, "carName", d.model + " " + d.color, "score", score(d), "totalCount", d.totalCount,
                "cancel", role == 4 || role == 5 ? d.nums : d.cancelCount, "commentList", page(appraises(d), r));
    }

    Object evaluation(Req r) {
        return map("comList", page(appraises(driver(r.integer("driverId"))), r));
    }

    Object addComplaint(Req r) {
        String reason = r.opt("reason", "");
        if (reason.isEmpty()) throw new Req.Fail("请选择投诉原因");
        complaints.add(map("userId", r.integer("roleId"), "orderId", r.integer("orderId"), "role", r.integer("role", 0),
                "driverId", r.integer("coverId", 0), "reason", reason, "description", r.opt("description", ""), "time", now()));
        return new Req.Ok("投诉已提交，我们会尽快处理", map());
    }

    // ---- payment and comments, for every kind of order ----
    /** pay/info: type 3 (cash) settles the order; 1 and 2 answer Alipay's order string or WeChat's fields. */
    Object pay(Req r) {
        int type = r.integer("type");
        String orderNum = r.str("orderNum");
        double amount = amountDue(orderNum);
        if (type == 3) {
            settle(orderNum);
            return new Req.Ok("支付成功", map("orderNum", orderNum, "orderMoney", amount));
        }
        if (type != 1 && type != 2) throw new Req.Fail("不支持的支付方式");
        return payParams(type, orderNum, amount, r.opt("subject", "出行订单"), r.opt("body", "出行订单支付"));
    }

    double amountDue(String orderNum) {
        Double due = rides.amountDue(orderNum);
        if (due == null) due = trips.amountDue(orderNum);
        if (due == null) throw new Req.Fail("订单不存在");
        if (due < 0) throw new Req.Fail("订单当前无需支付");
        return due;
    }

    /** Marks an unpaid order paid (cash, or the payment platforms' notification). */
    String settle(String orderNum) {
        amountDue(orderNum);
        String done = rides.settle(orderNum);
        return done != null ? done : trips.settle(orderNum);
    }

    Map<String, Object> payParams(int type, String orderNum, double amount, String subject, String body) {
        PayConf p = seed.pay;
        String amountText = String.format("%.2f", amount), stamp = String.valueOf(now());
        if (type == 1) {
            String content = "app_id=" + p.alipayAppId + "&biz_content={\"out_trade_no\":\"" + orderNum + "\",\"total_amount\":\""
                    + amountText + "\",\"subject\":\"" + subject + "\",\"body\":\"" + body + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + fmt(now()) + ":00&version=1.0";
            // sign_type says RSA2, and Alipay verifies such a signature as SHA256withRSA made with
            // the merchant's private key; in this stub the sign is only a Base64 SHA-256 digest of
            // the content with signKey appended.
            String sign = Base64.getEncoder().encodeToString(digest("SHA-256", content + p.signKey));
            return map("orderNum", orderNum, "orderMoney", amount, "orderInfo", content + "&sign=" + enc(sign));
        }
        Map<String, Object> f = new TreeMap<>();
        f.put("appid", p.wechatAppId);
        f.put("noncestr", hex(digest("MD5", orderNum + stamp + ThreadLocalRandom.current().nextLong())));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", p.wechatPartnerId);
        // WeChat Pay issues the prepayid from its unified order call; in this stub it is built
        // locally as "wx", the timestamp, and the first 16 hex digits of an MD5 over the order
        // number and amount.
        f.put("prepayid", "wx" + stamp + hex(digest("MD5", orderNum + amountText)).substring(0, 16));
        f.put("timestamp", stamp);
        StringBuilder plain = new StringBuilder();
        f.forEach((k, v) -> plain.append(k).append('=').append(v).append('&'));
        f.put("sign", hex(digest("MD5", plain + "key=" + p.signKey)).toUpperCase());
        Map<String, Object> out = map("orderNum", orderNum, "orderMoney", amount);
        out.putAll(f);
        return out;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** orderType 0..3 ordinary, 4 carpool, 5 charter; the comment goes to the order's driver. */
    Object addComments(Req r) {
        int orderId = r.integer("orderId"), orderType = r.integer("orderType"), userId = r.integer("userId", 0);
        double score = r.dbl("score");
        if (score < 1 || score > 5) throw new Req.Fail("请选择1到5星的评分");
        String content = r.opt("content", "");
        int driverId = orderType <= 3 ? rides.rate(orderId, userId, score, content) : trips.rate(orderType, orderId, userId);
        comment(driver(driverId), userId, score, content);
        return new Req.Ok("评价成功", map());
    }

    /** The page behind getNoticeInfo's contenturl. */
    String noticeHtml(int id) {
        Msg m = message(id);
        if (m == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(m.title) + "</title></head><body><h2>" + html(m.title) + "</h2><p style=\"color:#999\">"
                + html(m.date) + "</p><p>" + html(m.content) + "</p></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
