/*
 * Stand-in for the app's backend (replacement for the real server, which can't be had):
 * carpool ("拼车": points, shifts, cars, seat orders) and charter ("包车": car types, cars by area
 * and dates, driver details, orders) with their order lists.
 *
 * Carpool order state: 0 unpaid (not listed), 1 paid, waiting to leave, 2 on the way, 3 finished (rate it), 4 rated.
 * Charter order state: 0 unpaid, 1 cancelled, 2 paid, 3 in service, 4 finished (rate it), 5 rated.
 * Payment (cash through pay/info) moves 0 on; GET /driver start/finish moves the trip on.
 */
package backend;

import backend.Store.Driver;
import backend.Store.Shift;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.Store.map;

final class Trips {

    static final String[] POOL_TEXT = {"待支付", "待出发", "行程中", "已完成", "已评价"};
    static final String[] POOL_ACTION = {"", "联系司机", "联系司机", "去评价", "删除"};
    static final String[] HIRE_TEXT = {"待支付", "已取消", "已支付", "服务中", "已完成", "已评价"};
    static final String[] HIRE_ACTION = {"去支付", "删除", "联系司机", "联系司机", "去评价", "删除"};

    static final class Pool {
        int orderId, userId, driverId, carId, shiftId, type, takeNumber, payType, state;
        String orderNum, startLoc, endLoc;
        double orderMoney;
        long takeTime, addTime;
    }

    static final class Hire {
        int id, userId, driverId, carId, bagNumber, bagDayNum, luggageNumber, state;
        String orderNum, startLoc, areaCode, username, userphone, insured;
        double orderMoney, startLon, startLat;
        long startTime, endTime, addTime;
    }

    private final Store s;
    final List<Pool> pools = new ArrayList<>();
    final List<Hire> hires = new ArrayList<>();
    private int nextPoolId = 1, nextHireId = 1;

    Trips(Store s) {
        this.s = s;
    }

    // ---- carpool ----
    private Shift shift(int id) {
        for (Shift sh : s.seed.shifts) if (sh.id == id) return sh;
        throw new Req.Fail("班次不存在");
    }

    /** "city county point", as SelectAddressDialog shows a picked point. */
    private String pointName(int pointId) {
        for (Store.Region region : s.seed.carpoolRegions)
            for (Store.County c : region.list)
                for (Store.Point p : c.list)
                    if (p.pointId == pointId) return region.name + " " + c.name + " " + p.point;
        return "";
    }

    /** City -> county -> point tree of the given points (Address / County / Detail). */
    private List<Map<String, Object>> tree(Set<Integer> pointIds) {
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Store.Region region : s.seed.carpoolRegions) {
            List<Map<String, Object>> counties = new ArrayList<>();
            for (Store.County c : region.list) {
                List<Map<String, Object>> points = new ArrayList<>();
                for (Store.Point p : c.list)
                    if (pointIds.contains(p.pointId)) points.add(map("point", p.point, "pointId", p.pointId));
                if (!points.isEmpty()) counties.add(map("id", c.id, "name", c.name, "list", points));
            }
            if (!counties.isEmpty()) cities.add(map("id", region.id, "name", region.name, "list", counties));
        }
        return cities;
    }

    Object startPoints(Req r) {
        Set<Integer> ids = new TreeSet<>();
        s.seed.shifts.forEach(sh -> ids.add(sh.from));
        return tree(ids);
    }

    Object endPoints(Req r) {
        int start = r.integer("startPointId");
        Set<Integer> ids = new TreeSet<>();
        s.seed.shifts.stream().filter(sh -> sh.from == start).forEach(sh -> ids.add(sh.to));
        if (ids.isEmpty()) throw new Req.Fail("该起点暂无线路");
        return tree(ids);
    }

    /** Departure of a shift today (type 0) or tomorrow (type 1), in seconds. */
    private static long takeTime(Shift sh, int type) {
        if (type != 0 && type != 1) throw new Req.Fail("参数错误：type");
        return LocalDate.now(Store.ZONE).plusDays(type).atTime(LocalTime.parse(sh.time)).atZone(Store.ZONE).toEpochSecond();
    }

    Object shifts(Req r) {
        int start = r.integer("startPointId"), end = r.integer("endPointId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int type = 0; type <= 1; type++)
            for (Shift sh : s.seed.shifts)
                if (sh.from == start && sh.to == end)
                    list.add(map("shiftId", sh.id, "type", type, "time", Store.fmt(takeTime(sh, type)), "price", sh.price));
        list.sort(Comparator.comparing(m -> (String) m.get("time")));
        return list;
    }

    private int sit(int carId, int shiftId, long takeTime) {
        return pools.stream().filter(p -> p.carId == carId && p.shiftId == shiftId && p.takeTime == takeTime).mapToInt(p -> p.takeNumber).sum();
    }

    private static String good(Driver d) {
        if (d.comments.isEmpty()) return "100%";
        return Math.round(100.0 * d.comments.stream().filter(c -> c.score >= 4).count() / d.comments.size()) + "%";
    }

    Object shiftCars(Req r) {
        Shift sh = shift(r.integer("shiftId"));
        long take = takeTime(sh, r.integer("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.PoolCar car : s.seed.carpoolCars) {
            if (!car.shifts.contains(sh.id)) continue;
            Driver d = s.driver(car.driverId);
            list.add(map("carId", car.carId, "driverId", d.id, "carImg", r.url(d.carImg), "model", d.model, "seat", d.seat,
                    "carNum", d.carNum, "sit", sit(car.carId, sh.id, take), "name", d.name, "good", good(d)));
        }
        return Store.page(list, r);
    }

    Object addSpellCarOrder(Req r) {
        Store.User u = s.user(r.integer("userId"));
        Shift sh = shift(r.integer("shiftId"));
        int type = r.integer("type"), carId = r.integer("carId"), takeNumber = r.integer("takeNumber"), payType = r.integer("payType");
        Store.PoolCar car = s.seed.carpoolCars.stream().filter(c -> c.carId == carId && c.shifts.contains(sh.id)).findFirst()
                .orElseThrow(() -> new Req.Fail("该车辆不在此班次"));
        if (r.integer("driverId") != car.driverId) throw new Req.Fail("司机与车辆不符");
        Driver d = s.driver(car.driverId);
        long take = takeTime(sh, type);
        int left = d.seat - sit(carId, sh.id, take) - 1;
        if (takeNumber < 1) throw new Req.Fail("请选择乘车人数");
        if (takeNumber > left) throw new Req.Fail("剩余座位不足，仅剩" + Math.max(0, left) + "座");
        double money = Store.money(sh.price * takeNumber);
        if (Math.abs(r.dbl("orderMoney") - money) > 0.005) throw new Req.Fail(String.format("订单金额不正确，应为%.2f元", money));
        if (payType != 1 && payType != 2) throw new Req.Fail("不支持的支付方式");
        Pool p = new Pool();
        p.orderId = nextPoolId++;
        p.orderNum = s.orderNum(2);
        p.userId = u.id;
        p.driverId = d.id;
        p.carId = carId;
        p.shiftId = sh.id;
        p.type = type;
        p.takeNumber = takeNumber;
        p.payType = payType;
        p.orderMoney = money;
        p.takeTime = take;
        p.addTime = Store.now();
        p.startLoc = pointName(sh.from);
        p.endLoc = pointName(sh.to);
        pools.add(p);
        Map<String, Object> reply = s.payParams(payType, p.orderNum, money, "拼车订单", p.startLoc + "→" + p.endLoc);
        reply.put("orderId", p.orderId);
        return new Req.Ok("下单成功，请完成支付", reply);
    }

    Object deletePool(Req r) {
        Pool p = pool(r.str("orderNum"));
        if (p.state != 0 && p.state != 4) throw new Req.Fail("订单" + POOL_TEXT[p.state] + "，不能删除");
        pools.remove(p);
        return new Req.Ok("删除成功", map());
    }

    private Pool pool(String orderNum) {
        for (Pool p : pools) if (p.orderNum.equals(orderNum)) return p;
        throw new Req.Fail("订单不存在");
    }

    private Map<String, Object> poolJson(Req r, Pool p) {
        Driver d = s.driver(p.driverId);
        return map("orderId", p.orderId, "orderNum", p.orderNum, "driverId", d.id, "carId", p.carId, "shiftId", p.shiftId,
                "state", p.state, "stateStr", POOL_TEXT[p.state], "actionStr", POOL_ACTION[p.state], "headUrl", r.url(d.head),
                "carImg", r.url(d.carImg), "name", d.name, "phone", d.phone, "model", d.model, "carNum", d.carNum, "seat", d.seat,
                "startLoc", p.startLoc, "endLoc", p.endLoc, "takeTime", p.takeTime, "takeNumber", p.takeNumber,
                "addTime", p.addTime, "orderMoney", p.orderMoney);
    }

    // ---- charter ----
    Object carTypes(Req r) {
        return s.seed.charterTypes;
    }

    private String typeName(int typeId) {
        for (Store.CarType t : s.seed.charterTypes) if (t.id == typeId) return t.name;
        return "";
    }

    private Driver charterDriver(int id) {
        Driver d = s.driver(id);
        if (!"charter".equals(d.kind)) throw new Req.Fail("该司机不提供包车服务");
        return d;
    }

    /** Whether the driver has a live charter order (unpaid, paid or in service) overlapping the dates (seconds). */
    private boolean booked(Driver d, long start, long end) {
        return hires.stream().anyMatch(h -> h.driverId == d.id && (h.state == 0 || h.state == 2 || h.state == 3)
                && h.startTime <= end && h.endTime >= start);
    }

    /** Cars of the area's city (same first 4 digits of the area code), free on those dates, with enough seats. */
    Object carList(Req r) {
        long start = r.lng("startTime") / 1000, end = r.lng("endTime") / 1000;
        int seat = r.integer("seat", 1), typeId = r.integer("typeId", -1);
        int byPrice = r.integer("orderByPrice", -1), byScore = r.integer("orderByScore", -1);
        String area = r.opt("areaCode", "");
        List<Driver> cars = new ArrayList<>();
        for (Driver d : s.seed.drivers)
            if ("charter".equals(d.kind) && d.seat >= seat && (typeId < 0 || d.typeId == typeId) && !booked(d, start, end)
                    && (area.length() < 4 || d.areaCode.startsWith(area.substring(0, 4)))) cars.add(d);
        if (byPrice >= 0) cars.sort(byPrice == 1 ? Comparator.comparingDouble((Driver d) -> d.price).reversed() : Comparator.comparingDouble(d -> d.price));
        else if (byScore >= 0) cars.sort(byScore == 1 ? Comparator.comparingDouble(Store::score).reversed() : Comparator.comparingDouble(Store::score));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Driver d : Store.page(cars, r))
            list.add(map("id", d.id, "carId", d.carId, "price", d.price, "name", d.name, "carImg", r.url(d.carImg),
                    "model", d.model, "nums", String.valueOf(d.nums), "score", Store.score(d), "typeName", typeName(d.typeId), "seat", d.seat));
        return list;
    }

    Object bagDetail(Req r) {
        Driver d = charterDriver(r.integer("driverId"));
        List<String> imgs = new ArrayList<>();
        d.imgList.forEach(i -> imgs.add(r.url(i)));
        return map("carId", d.carId, "driverId", d.id, "name", d.name, "headUrl", r.url(d.head), "typeName", typeName(d.typeId),
                "model", d.model, "carNum", d.carNum, "idCard", d.idCard, "score", Store.score(d), "totalNum", d.totalCount,
                "nums", d.nums, "price", d.price, "imgList", imgs, "comList", Store.appraises(d), "introduce", d.introduce);
    }

    Object rules(Req r) {
        String area = r.opt("areaCode", "default");
        return map("str", s.seed.charterRules.getOrDefault(area, s.seed.charterRules.get("default")));
    }

    Object createOrder(Req r) {
        Store.User u = s.user(r.integer("userId"));
        Driver d = charterDriver(r.integer("driverId"));
        int carId = r.integer("carId", d.carId), days = r.integer("bagDayNum"), people = r.integer("bagNumber");
        if (carId != d.carId) throw new Req.Fail("车辆信息不符");
        long start = r.lng("startTime") / 1000, end = r.lng("endTime") / 1000;
        if (days < 1 || end <= start) throw new Req.Fail("包车日期不正确");
        if (people < 1 || people > d.seat) throw new Req.Fail("乘车人数超过车辆座位数");
        double money = Store.money(d.price * days);
        if (Math.abs(r.dbl("orderMoney") - money) > 0.005) throw new Req.Fail(String.format("订单金额不正确，应为%.2f元", money));
        if (booked(d, start, end)) throw new Req.Fail("该车辆在所选日期已被预订");
        Hire h = new Hire();
        h.id = nextHireId++;
        h.orderNum = s.orderNum(3);
        h.userId = u.id;
        h.driverId = d.id;
        h.carId = carId;
        h.startLoc = r.str("startLoc");
        h.startLon = r.dbl("startLon", 0);
        h.startLat = r.dbl("startLat", 0);
        h.areaCode = r.opt("areaCode", d.areaCode);
        h.bagNumber = people;
        h.bagDayNum = days;
        h.luggageNumber = r.integer("luggageNumber", 0);
        h.startTime = start;
        h.endTime = end;
        h.orderMoney = money;
        h.username = r.str("username");
        h.userphone = r.str("userphone");
        h.insured = r.opt("toJson", "[]");
        h.addTime = Store.now();
        hires.add(h);
        s.tell(u.id, "包车订单已创建", String.format("您预订了%s的%s，共%d天，请支付%.2f元。", d.name, d.model, days, money));
        return new Req.Ok("下单成功，请支付", map("orderNum", h.orderNum, "orderMoney", money, "id", h.id));
    }

    private Hire hire(int id) {
        for (Hire h : hires) if (h.id == id) return h;
        throw new Req.Fail("订单不存在");
    }

    private Hire hire(String orderNum) {
        for (Hire h : hires) if (h.orderNum.equals(orderNum)) return h;
        throw new Req.Fail("订单不存在");
    }

    Object cancelHire(Req r) {
        Hire h = hire(r.integer("id"));
        if (h.state != 0 && h.state != 2) throw new Req.Fail("订单" + HIRE_TEXT[h.state] + "，不能取消");
        h.state = 1;
        s.tell(h.userId, "包车订单已取消", "包车订单" + h.orderNum + "已取消。");
        return new Req.Ok("订单已取消", map());
    }

    Object deleteHire(Req r) {
        Hire h = hire(r.str("orderNum"));
        if (h.state != 1 && h.state != 5) throw new Req.Fail("订单" + HIRE_TEXT[h.state] + "，不能删除");
        hires.remove(h);
        return new Req.Ok("删除成功", map());
    }

    private Map<String, Object> hireJson(Req r, Hire h) {
        Driver d = s.driver(h.driverId);
        return map("id", h.id, "orderNum", h.orderNum, "driverId", d.id, "carId", h.carId, "state", h.state,
                "stateStr", HIRE_TEXT[h.state], "actionStr", HIRE_ACTION[h.state], "headUrl", r.url(d.head), "carImg", r.url(d.carImg),
                "name", d.name, "phone", d.phone, "model", d.model, "seat", d.seat, "carNum", d.carNum, "startLoc", h.startLoc,
                "startTime", h.startTime, "endTime", h.endTime, "bagDayNum", h.bagDayNum, "bagNumber", h.bagNumber,
                "luggageNumber", h.luggageNumber, "areaCode", h.areaCode, "orderMoney", h.orderMoney, "addTime", h.addTime,
                "username", h.username, "userphone", h.userphone);
    }

    // ---- lists ----
    private List<Map<String, Object>> orders(Req r, int userId, int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == 4) {
            for (int i = pools.size() - 1; i >= 0; i--)
                if (pools.get(i).userId == userId && pools.get(i).state > 0) list.add(poolJson(r, pools.get(i)));
        } else {
            for (int i = hires.size() - 1; i >= 0; i--)
                if (hires.get(i).userId == userId) list.add(hireJson(r, hires.get(i)));
        }
        return list;
    }

    /** getUserOrder: 0..3 ordinary orders of that carType, 4 carpool, 5 charter; newest first, paged. */
    Object userOrders(Req r) {
        int userId = r.integer("id"), type = r.integer("type");
        if (type < 0 || type > 5) throw new Req.Fail("参数错误：type");
        return type <= 3 ? s.rides.userOrders(r, userId, type) : Store.page(orders(r, userId, type), r);
    }

    /** getBaoAndSllOrder: the three most recent carpool (4) or charter (5) orders. */
    Object recent(Req r) {
        int type = r.integer("type");
        if (type != 4 && type != 5) throw new Req.Fail("参数错误：type");
        List<Map<String, Object>> list = orders(r, r.integer("id"), type);
        return new ArrayList<>(list.subList(0, Math.min(3, list.size())));
    }

    // ---- payment, rating, driver actions; called by Store and BackendServer ----
    Double amountDue(String orderNum) {
        for (Pool p : pools) if (p.orderNum.equals(orderNum)) return p.state == 0 ? p.orderMoney : -1.0;
        for (Hire h : hires) if (h.orderNum.equals(orderNum)) return h.state == 0 ? h.orderMoney : -1.0;
        return null;
    }

    String settle(String orderNum) {
        for (Pool p : pools)
            if (p.orderNum.equals(orderNum)) {
                p.state = 1;
                s.tell(p.userId, "拼车支付成功", String.format("拼车订单%s已支付，发车时间%s，请提前到达上车点。", p.orderNum, Store.fmt(p.takeTime)));
            }
        for (Hire h : hires)
            if (h.orderNum.equals(orderNum)) {
                h.state = 2;
                s.tell(h.userId, "包车支付成功", String.format("包车订单%s已支付%.2f元，司机会在用车前联系您。", h.orderNum, h.orderMoney));
            }
        return "支付成功";
    }

    int rate(int orderType, int orderId, int userId) {
        if (orderType == 4) {
            Pool p = pools.stream().filter(x -> x.orderId == orderId).findFirst().orElseThrow(() -> new Req.Fail("订单不存在"));
            if (userId > 0 && userId != p.userId) throw new Req.Fail("订单不属于该用户");
            if (p.state != 3) throw new Req.Fail("订单" + POOL_TEXT[p.state] + "，不能评价");
            p.state = 4;
            return p.driverId;
        }
        if (orderType != 5) throw new Req.Fail("参数错误：orderType");
        Hire h = hire(orderId);
        if (userId > 0 && userId != h.userId) throw new Req.Fail("订单不属于该用户");
        if (h.state != 4) throw new Req.Fail("订单" + HIRE_TEXT[h.state] + "，不能评价");
        h.state = 5;
        return h.driverId;
    }

    /** start / finish of a carpool (1 -> 2 -> 3) or charter (2 -> 3 -> 4) trip; null when the number is neither. */
    String driverAction(String orderNum, String action) {
        int step = "start".equals(action) ? 0 : "finish".equals(action) ? 1 : -1;
        String verb = step == 0 ? "出发" : "结束行程";
        for (Pool p : pools)
            if (p.orderNum.equals(orderNum)) {
                if (step < 0) throw new Req.Fail("拼车订单不支持该操作：" + action);
                if (p.state != 1 + step) throw new Req.Fail("订单" + POOL_TEXT[p.state] + "，不能" + verb);
                if (++p.state == 3) s.tell(p.userId, "拼车行程已结束", "拼车订单" + p.orderNum + "已到达终点，欢迎评价司机。");
                return "拼车订单" + POOL_TEXT[p.state];
            }
        for (Hire h : hires)
            if (h.orderNum.equals(orderNum)) {
                if (step < 0) throw new Req.Fail("包车订单不支持该操作：" + action);
                if (h.state != 2 + step) throw new Req.Fail("订单" + HIRE_TEXT[h.state] + "，不能" + verb);
                if (++h.state == 4) {
                    Driver d = s.driver(h.driverId);
                    d.nums++;
                    d.totalCount++;
                    s.tell(h.userId, "包车服务已结束", "包车订单" + h.orderNum + "服务已结束，欢迎评价司机。");
                }
                return "包车订单" + HIRE_TEXT[h.state];
            }
        return null;
    }
}
