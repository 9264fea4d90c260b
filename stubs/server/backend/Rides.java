/*
 * Stand-in for the app's backend (replacement for the real server, which can't be had):
 * ordinary rides (carType 0 fast, 1 taxi, 2 special, 3 designated): pricing, the order's life
 * cycle, what pullPageData reports, order lists and details, and the driver-side actions that the
 * drivers' app would send (GET /driver).
 *
 * WAITING --accept--> ACCEPTED --arrive--> ARRIVED --start--> TRIP --finish--> UNPAID --pay--> PAID --comment--> RATED
 * WAITING --cancelGenOrder/cancelOrder--> CANCELLED
 * ACCEPTED/ARRIVED --cancelOrder--> FEE_UNPAID --cancelRen / cenlanOrder / pay--> CANCELLED (a zero fee cancels at once)
 */
package backend;

import backend.Store.Driver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.map;
import static backend.Store.money;

final class Rides {

    /** state/stateStr/actionStr of the order lists and OrderDetail; errState as pullPageData reports it (-1: not in progress). */
    enum Status {
        WAITING(0, "等待接单", "", 1), ACCEPTED(0, "司机已接单", "", 0), ARRIVED(0, "司机已到达", "", 6),
        TRIP(0, "行程中", "", 7), UNPAID(1, "待支付", "去支付", 5), FEE_UNPAID(0, "待付取消费", "", 10),
        PAID(2, "已支付", "去评价", -1), RATED(3, "已完成", "删除", -1), CANCELLED(4, "已取消", "删除", -1);

        final int state, errState;
        final String text, action;

        Status(int state, String text, String action, int errState) {
            this.state = state;
            this.text = text;
            this.action = action;
            this.errState = errState;
        }
    }

    static final class Ride {
        int id, userId, carType, speType, driverId;
        String orderNum, areaCode, startLoc, endLoc, cancelReason = "", comment = "";
        double startLon, startLat, endLon, endLat, orderScore, cancelFee;
        double startKm, startPrice, mileage, mileageMoney, emptyKm, emptyMoney, duration, durationMoney, nightMoney, serverMoney, peakMoney, orderMoney;
        long addTime;
        boolean deleted, feePaid;
        Status status = Status.WAITING;
        final List<Map<String, Object>> steps = new ArrayList<>();

        void step(String content) {
            steps.add(map("time", Store.now(), "content", content));
        }
    }

    private final Store s;
    final List<Ride> rides = new ArrayList<>();
    private int nextId = 1;

    Rides(Store s) {
        this.s = s;
    }

    Ride byNum(String orderNum) {
        for (Ride o : rides) if (o.orderNum.equals(orderNum)) return o;
        return null;
    }

    private Ride ride(String orderNum) {
        Ride o = byNum(orderNum);
        if (o == null) throw new Req.Fail("订单不存在");
        return o;
    }

    private Ride ride(int id) {
        for (Ride o : rides) if (o.id == id && !o.deleted) return o;
        throw new Req.Fail("订单不存在");
    }

    private static Req.Fail badState(Ride o, String what) {
        return new Req.Fail("订单" + o.status.text + "，不能" + what);
    }

    /** The user's order in progress (waiting through unpaid, or a cancel fee still owed), newest first. */
    Ride active(int userId) {
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride o = rides.get(i);
            if (o.userId == userId && o.status.errState >= 0) return o;
        }
        return null;
    }

    private static double[] point(Req r, String name) {
        String[] parts = r.str(name).split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            throw new Req.Fail("位置格式错误：" + name);
        }
    }

    private static int carType(int carType) {
        if (carType < 0 || carType > 3) throw new Req.Fail("不支持的车型：" + carType);
        return carType;
    }

    /** Estimate from the great-circle distance, at 30 km/h, with the area's rules; night is 23:00-05:00. */
    private void price(Ride o) {
        Store.Rule rule = s.rule(o.areaCode, o.carType);
        double km = Store.km(o.startLon, o.startLat, o.endLon, o.endLat);
        int hour = java.time.LocalTime.now(Store.ZONE).getHour();
        o.startKm = rule.startKm;
        o.startPrice = rule.startPrice;
        o.mileage = money(km);
        o.mileageMoney = money(Math.max(0, km - rule.startKm) * rule.kmPrice);
        o.duration = Math.max(1, Math.ceil(km / 30 * 60));
        o.durationMoney = money(o.duration * rule.minutePrice);
        o.nightMoney = hour >= 23 || hour < 5 ? money(km * rule.nightKmPrice) : 0;
        o.emptyKm = money(Math.max(0, km - rule.longKm));
        o.emptyMoney = money(o.emptyKm * rule.longKmPrice);
        o.serverMoney = rule.serverMoney;
        o.orderMoney = total(o);
    }

    private static double total(Ride o) {
        return money(o.startPrice + o.mileageMoney + o.durationMoney + o.nightMoney + o.emptyMoney + o.serverMoney + o.peakMoney);
    }

    // ---- routes ----
    Object compute(Req r) {
        Ride o = new Ride();
        double[] a = point(r, "startloc"), b = point(r, "endloc");
        o.startLon = a[0];
        o.startLat = a[1];
        o.endLon = b[0];
        o.endLat = b[1];
        o.carType = carType(r.integer("carType"));
        o.areaCode = r.opt("areaCode", "");
        price(o);
        return map("orderMoney", o.orderMoney, "startKm", o.startKm, "startPrice", o.startPrice, "mileage", o.mileage,
                "mileageMoney", o.mileageMoney, "emptyKm", o.emptyKm, "emptyMoney", o.emptyMoney, "duration", o.duration,
                "durationMoney", o.durationMoney, "nightMoney", o.nightMoney, "serverMoney", o.serverMoney, "carType", o.carType);
    }

    /** Also sendTaxiOrder's route: without money fields the server prices the trip itself. */
    Object sendOrder(Req r) {
        Store.User u = s.user(r.integer("userId"));
        if (active(u.id) != null) throw new Req.Fail("您还有未完成的订单，请先处理");
        Ride o = new Ride();
        o.userId = u.id;
        o.carType = carType(r.integer("carType"));
        o.speType = r.integer("speType", -1);
        o.areaCode = r.opt("areaCode", "");
        o.startLoc = r.str("startLoc");
        o.endLoc = r.str("endLoc");
        o.startLon = r.dbl("startLon");
        o.startLat = r.dbl("startLat");
        o.endLon = r.dbl("endLon");
        o.endLat = r.dbl("endLat");
        o.peakMoney = r.dbl("peakMoney", 0);
        if (r.dbl("orderMoney", 0) > 0) {
            o.startKm = r.dbl("startKm", 0);
            o.startPrice = r.dbl("startPrice", 0);
            o.mileage = r.dbl("mileage", 0);
            o.mileageMoney = r.dbl("mileageMoney", 0);
            o.emptyKm = r.dbl("emptyKm", 0);
            o.emptyMoney = r.dbl("emptyMoney", 0);
            o.duration = r.dbl("duration", 0);
            o.durationMoney = r.dbl("durationMoney", 0);
            o.nightMoney = r.dbl("nightMoney", 0);
            o.serverMoney = r.dbl("serverMoney", 0);
            o.orderMoney = total(o);
        } else {
            price(o);
        }
        o.id = nextId++;
        o.orderNum = s.orderNum(1);
        o.addTime = Store.now();
        o.step("下单成功，等待司机接单");
        rides.add(o);
        return new Req.Ok("下单成功，正在为您寻找司机", map("orderNum", o.orderNum, "orderId", o.id));
    }

    Object twoSendOrder(Req r) {
        Ride o = ride(r.str("orderNum"));
        if (o.status != Status.WAITING) throw badState(o, "重新发送");
        int carType = r.integer("carType", o.carType);
        if (carType != o.carType) {
            o.carType = carType(carType);
            price(o);
        }
        o.step("重新发送订单，等待司机接单");
        return new Req.Ok("已重新发送订单", map("orderNum", o.orderNum, "orderId", o.id));
    }

    Object cancelGenOrder(Req r) {
        Ride o = ride(r.str("orderNum"));
        if (o.status != Status.WAITING) throw badState(o, "直接取消");
        o.status = Status.CANCELLED;
        o.step("乘客取消了订单");
        return new Req.Ok("订单已取消", map("orderNum", o.orderNum));
    }

    /** After acceptance the area's cancel fee is owed (FEE_UNPAID); before it the order just ends. */
    Object cancelOrder(Req r) {
        Ride o = ride(r.str("orderNum"));
        String reason = r.str("cancelReason");
        if (o.status != Status.WAITING && o.status != Status.ACCEPTED && o.status != Status.ARRIVED) throw badState(o, "取消");
        o.cancelReason = reason;
        o.cancelFee = o.status == Status.WAITING ? 0 : s.rule(o.areaCode, o.carType).cancelFee;
        o.status = o.cancelFee > 0 ? Status.FEE_UNPAID : Status.CANCELLED;
        o.step("乘客取消了订单：" + reason + (o.cancelFee > 0 ? String.format("，需支付取消费%.2f元", o.cancelFee) : ""));
        s.tell(o.userId, "订单已取消", "您的订单" + o.orderNum + "已取消" + (o.cancelFee > 0 ? String.format("，请支付取消费%.2f元。", o.cancelFee) : "。"));
        String msg = o.cancelFee > 0 ? String.format("订单已取消，需支付取消费%.2f元", o.cancelFee) : "订单已取消";
        return new Req.Ok(msg, map("orderNum", o.orderNum, "orderMoney", o.cancelFee, "cancelMoney", o.cancelFee, "driverId", o.driverId));
    }

    Object cancelRen(Req r) {
        Ride o = ride(r.str("orderNum"));
        if (o.status != Status.FEE_UNPAID) throw badState(o, "免除取消费");
        o.status = Status.CANCELLED;
        o.step("取消费未支付，订单已关闭");
        return new Req.Ok("订单已关闭", map("orderNum", o.orderNum));
    }

    Object cenlanOrder(Req r) {
        Ride o = ride(r.str("orderNum"));
        int userId = r.integer("userId", 0);
        if (userId > 0 && userId != o.userId) throw new Req.Fail("订单不属于该用户");
        if (o.status != Status.FEE_UNPAID) throw badState(o, "结算取消费");
        settle(o.orderNum);
        return new Req.Ok("取消费已结清", map("orderNum", o.orderNum));
    }

    Object pullPageData(Req r) {
        Ride o = active(r.integer("id"));
        if (o == null) return map();
        Map<String, Object> m = map("errState", o.status.errState, "carType", o.carType, "orderNum", o.orderNum,
                "orderId", o.id, "startLoc", o.startLoc, "endLoc", o.endLoc, "startLon", o.startLon, "startLat", o.startLat,
                "endLon", o.endLon, "endLat", o.endLat);
        if (o.status == Status.UNPAID) {
            m.putAll(detail(r, o));
        } else if (o.status != Status.WAITING) {
            m.putAll(Store.driverFields(r, s.driver(o.driverId)));
            m.put("orderMoney", o.status == Status.FEE_UNPAID ? o.cancelFee : o.orderMoney);
        }
        return m;
    }

    Object orderInfo(Req r) {
        return ride(r.integer("orderId")).steps;
    }

    Object location(Req r) {
        double lon = r.dbl("lon"), lat = r.dbl("lat");
        int carType = carType(r.integer("carType"));
        List<Map<String, Object>> list = new ArrayList<>();
        s.seed.drivers.stream().filter(d -> "ride".equals(d.kind) && d.carType == carType && free(d))
                .filter(d -> Store.km(lon, lat, d.lon, d.lat) <= 10)
                .sorted(Comparator.comparingDouble(d -> Store.km(lon, lat, d.lon, d.lat)))
                .limit(10).forEach(d -> list.add(map("driverId", d.id, "lon", d.lon, "lat", d.lat)));
        return list;
    }

    private boolean free(Driver d) {
        for (Ride o : rides)
            if (o.driverId == d.id && (o.status == Status.ACCEPTED || o.status == Status.ARRIVED || o.status == Status.TRIP)) return false;
        return true;
    }

    /** getUserOrder for types 0..3: the user's ordinary orders of that carType, newest first. */
    Object userOrders(Req r, int userId, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rides.size() - 1; i >= 0; i--) {
            Ride o = rides.get(i);
            if (o.userId != userId || o.carType != type || o.deleted) continue;
            list.add(map("id", o.id, "orderNum", o.orderNum, "carType", o.carType, "addTime", o.addTime,
                    "startLoc", o.startLoc, "endLoc", o.endLoc, "state", o.status.state, "stateStr", o.status.text,
                    "actionStr", o.status.action, "orderMoney", o.status == Status.CANCELLED || o.status == Status.FEE_UNPAID ? o.cancelFee : o.orderMoney));
        }
        return Store.page(list, r);
    }

    Object userOrderInfo(Req r) {
        return detail(r, ride(r.integer("id")));
    }

    /** OrderDetail: driver, fee breakdown (otherMoney = night + long-distance + service) and the user's rating. */
    Map<String, Object> detail(Req r, Ride o) {
        boolean cancelled = o.status == Status.CANCELLED || o.status == Status.FEE_UNPAID;
        Map<String, Object> m = map("orderId", o.id, "orderNum", o.orderNum, "carType", o.carType, "state", o.status.state,
                "stateStr", o.status.text, "startLoc", o.startLoc, "endLoc", o.endLoc, "addTime", o.addTime,
                "driverId", o.driverId, "headUrl", "", "name", "", "model", "", "carNum", "", "dphone", "", "score", 0, "totalCount", 0);
        if (o.driverId > 0) m.putAll(Store.driverFields(r, s.driver(o.driverId)));
        String[] names = {"startKm", "startPrice", "mileage", "mileageMoney", "durationMoney", "otherMoney", "peakMoney"};
        double[] fees = {o.startKm, o.startPrice, o.mileage, o.mileageMoney, o.durationMoney, money(o.nightMoney + o.emptyMoney + o.serverMoney), o.peakMoney};
        for (int i = 0; i < names.length; i++) m.put(names[i], cancelled ? 0 : fees[i]);
        m.put("orderMoney", cancelled ? o.cancelFee : o.orderMoney);
        m.put("orderScore", o.orderScore);
        m.put("content", o.comment);
        m.put("remark", cancelled
                ? "取消原因：" + o.cancelReason + (o.cancelFee > 0 ? String.format("；取消费%.2f元%s", o.cancelFee, o.feePaid ? "（已支付）" : "") : "")
                : String.format("其他费用含夜间费%.2f元、远途费%.2f元（%.2f公里）、服务费%.2f元", o.nightMoney, o.emptyMoney, o.emptyKm, o.serverMoney));
        return m;
    }

    Object delOrder(Req r) {
        Ride o = ride(r.integer("orderId"));
        if (o.status != Status.RATED && o.status != Status.CANCELLED) throw badState(o, "删除");
        o.deleted = true;
        return new Req.Ok("删除成功", map());
    }

    // ---- payment and rating, called by Store ----
    /** null: no such ordinary order; -1: nothing due; otherwise the amount. */
    Double amountDue(String orderNum) {
        Ride o = byNum(orderNum);
        if (o == null) return null;
        return o.status == Status.UNPAID ? o.orderMoney : o.status == Status.FEE_UNPAID ? o.cancelFee : -1.0;
    }

    String settle(String orderNum) {
        Ride o = byNum(orderNum);
        if (o == null) return null;
        if (o.status == Status.FEE_UNPAID) {
            o.status = Status.CANCELLED;
            o.feePaid = true;
            o.step(String.format("已支付取消费%.2f元", o.cancelFee));
            s.tell(o.userId, "取消费支付成功", String.format("订单%s的取消费%.2f元已支付。", o.orderNum, o.cancelFee));
        } else {
            o.status = Status.PAID;
            o.step(String.format("已支付%.2f元", o.orderMoney));
            s.tell(o.userId, "支付成功", String.format("订单%s已支付%.2f元，欢迎评价本次行程。", o.orderNum, o.orderMoney));
        }
        return "支付成功";
    }

    int rate(int orderId, int userId, double score, String content) {
        Ride o = ride(orderId);
        if (userId > 0 && userId != o.userId) throw new Req.Fail("订单不属于该用户");
        if (o.status == Status.RATED) throw new Req.Fail("该订单已评价");
        if (o.status != Status.PAID) throw badState(o, "评价");
        o.status = Status.RATED;
        o.orderScore = score;
        o.comment = content;
        o.step("乘客评价了本次行程");
        return o.driverId;
    }

    // ---- the drivers' app, through GET /driver ----
    String driverAction(Ride o, String action) {
        switch (action) {
            case "accept": {
                if (o.status != Status.WAITING) throw badState(o, "接单");
                Driver d = s.seed.drivers.stream().filter(x -> "ride".equals(x.kind) && x.carType == o.carType)
                        .min(Comparator.comparingDouble(x -> Store.km(o.startLon, o.startLat, x.lon, x.lat)))
                        .orElseThrow(() -> new Req.Fail("附近暂无司机"));
                o.driverId = d.id;
                o.status = Status.ACCEPTED;
                o.step("司机" + d.name + "（" + d.carNum + " " + d.model + "）已接单");
                s.tell(o.userId, "司机已接单", "司机" + d.name + "已接单，车牌号" + d.carNum + "，请在上车点等候。");
                return "司机" + d.name + "已接单";
            }
            case "arrive": {
                if (o.status != Status.ACCEPTED) throw badState(o, "到达");
                Driver d = s.driver(o.driverId);
                d.lon = o.startLon;
                d.lat = o.startLat;
                o.status = Status.ARRIVED;
                o.step("司机已到达上车点");
                return "司机已到达上车点";
            }
            case "start":
                if (o.status != Status.ARRIVED) throw badState(o, "开始行程");
                o.status = Status.TRIP;
                o.step("乘客已上车，行程开始");
                return "行程开始";
            case "finish": {
                if (o.status != Status.TRIP) throw badState(o, "结束行程");
                Driver d = s.driver(o.driverId);
                d.lon = o.endLon;
                d.lat = o.endLat;
                d.totalCount++;
                o.orderMoney = total(o);
                o.status = Status.UNPAID;
                o.step(String.format("行程结束，费用%.2f元", o.orderMoney));
                s.tell(o.userId, "行程已结束", String.format("订单%s行程已结束，费用%.2f元，请尽快支付。", o.orderNum, o.orderMoney));
                return String.format("行程结束，费用%.2f元", o.orderMoney);
            }
            default:
                throw new Req.Fail("未知操作：" + action);
        }
    }
}
