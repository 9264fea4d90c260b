/*
 * Calls HttpManager's request methods directly, as the app does, and blocks on each with
 * TestBackend.await. Replies go through ok, which fails with the server's message unless
 * result_code is 0 and otherwise returns the data. Every test starts TestBackend and works on a
 * freshly logged-in user, and TestBackend.driver moves an order through the driver-side steps the
 * passenger cannot take. Each test follows one flow (account, fast ride, cancellations, carpool,
 * charter, messages, banners and cities) and checks both the immediate reply and what later
 * queries show changed.
 */
package cn.sinata.zbuser.net;

import static cn.sinata.zbuser.TestBackend.await;
import static cn.sinata.zbuser.TestBackend.driver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.sinata.zbuser.TestBackend;
import cn.sinata.zbuser.entity.Address;
import cn.sinata.zbuser.entity.CarType;
import cn.sinata.zbuser.entity.CarpoolingCar;
import cn.sinata.zbuser.entity.CharterCar;
import cn.sinata.zbuser.entity.CharterDriverInfo;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.entity.HomeBanner;
import cn.sinata.zbuser.entity.Indent;
import cn.sinata.zbuser.entity.Message;
import cn.sinata.zbuser.entity.OpenCity;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.entity.OrdinaryOrder;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.model.ResultData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each area's requests, made through HttpManager as the app makes them, against the backend
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Area code passed to every area-scoped request; bannersAndCities expects it to be the first
     * area of the first open city.
     */
    private static final String AREA = "430102";

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Any non-zero result_code fails, and the server's message becomes the assertion text, so a
     * failure shows why the server refused.
     */
    private static <T> T ok(ResultData<T> reply) {
        assertEquals(reply.getMessage(), 0, reply.getResult_code());
        return reply.getData();
    }

    @Test
    public void account() {
        String phone = TestBackend.newPhone();
        ok(await(HttpManager.sendSmsCode(phone, "0", "0")));
        String code = TestBackend.smsCode(phone);
        assertNotNull(code);
        // The wrong code is chosen to differ from the real one: if the sent code is "000000" the
        // test tries "111111", otherwise "000000".
        ResultData<JsonObject> wrong = await(HttpManager.checkSms(phone, code.equals("000000") ? "111111" : "000000"));
        assertNotEquals(0, wrong.getResult_code());
        assertEquals("验证码错误", wrong.getMessage());
        ok(await(HttpManager.checkSms(phone, code)));

        // The first login creates the user, whose nickname defaults to the phone's characters from
        // index 7 on; the second login with zero coordinates must return the same id.
        User user = ok(await(HttpManager.login(phone, "", "", "", "", "", "长沙", 112.98, 28.2)));
        assertTrue(user.getId() > 0);
        assertEquals(phone.substring(7), user.getNickname());
        assertEquals(user.getId(), ok(await(HttpManager.login(phone, "", "", "", "", "", "长沙", 0, 0))).getId());

        // As the assertions show, the fourth argument becomes the signature and the fifth the
        // nickname.
        ok(await(HttpManager.modifyUserInfo(user.getId(), 0, "", "爱出行", "小明")));
        User changed = ok(await(HttpManager.getUserInfoAll(phone)));
        assertEquals("小明", changed.getNickname());
        assertEquals("爱出行", changed.getSigna());
        assertEquals(0, (int) changed.getSex());

        String newPhone = TestBackend.newPhone();
        ok(await(HttpManager.modifyUserPhone(user.getId(), phone, newPhone)));
        assertEquals(user.getId(), ok(await(HttpManager.getUserInfoAll(newPhone))).getId());
        // Repeating the change with the old phone is refused, because that phone no longer belongs
        // to the user.
        assertNotEquals(0, await(HttpManager.modifyUserPhone(user.getId(), phone, newPhone)).getResult_code());

        // Feedback with empty text is refused, while the non-empty text below is accepted.
        assertNotEquals(0, await(HttpManager.addFeedBackApp(user.getId(), 0, "")).getResult_code());
        ok(await(HttpManager.addFeedBackApp(user.getId(), 0, "司机很准时")));
    }

    @Test
    public void ordinaryRideLifeCycle() throws Exception {
        int userId = TestBackend.loginNewUser().getId();
        // Start and end are passed as "longitude,latitude" strings; the quoted total must equal
        // the six price parts summed, within 0.01.
        Indent indent = ok(await(HttpManager.compute("112.9791,28.1985", "113.0100,28.2300", -1, 0, AREA)));
        double parts = indent.getStartPrice() + indent.getMileageMoney() + indent.getDurationMoney()
                + indent.getNightMoney() + indent.getEmptyMoney() + indent.getServerMoney();
        assertEquals(parts, indent.getOrderMoney(), 0.01);
        assertTrue(indent.getMileage() > 4);

        String orderNum = ok(await(HttpManager.sendOrder(userId, -1, indent, 112.9791, 28.1985, 113.01, 28.23,
                "五一广场", "湖南大学", 0, AREA, "", "", "", "", "", "长沙", 112.98, 28.2, "0"))).get("orderNum").getAsString();
        // errState 1 is what pullPageData reports while the order waits for a driver.
        assertEquals(1, ok(await(HttpManager.pullPageData(userId, 0))).get("errState").getAsInt());

        driver(orderNum, "accept");
        // After accept, errState 0 comes with the car type, the order number and the driver's
        // name.
        JsonObject accepted = ok(await(HttpManager.pullPageData(userId, 0)));
        assertEquals(0, accepted.get("errState").getAsInt());
        assertEquals(0, accepted.get("carType").getAsInt());
        assertEquals(orderNum, accepted.get("orderNum").getAsString());
        assertFalse(accepted.get("name").getAsString().isEmpty());
        driver(orderNum, "arrive");
        // The states that follow are arrive 6, start 7 and finish 5; only the finished reply is
        // read for orderId.
        assertEquals(6, ok(await(HttpManager.pullPageData(userId, 0))).get("errState").getAsInt());
        driver(orderNum, "start");
        assertEquals(7, ok(await(HttpManager.pullPageData(userId, 0))).get("errState").getAsInt());
        driver(orderNum, "finish");
        JsonObject finished = ok(await(HttpManager.pullPageData(userId, 0)));
        assertEquals(5, finished.get("errState").getAsInt());
        int orderId = finished.get("orderId").getAsInt();

        OrderDetail detail = ok(await(HttpManager.getUserOrderInfo(orderId, 0)));
        // Order state moves 1 (finished, unpaid) to 2 after the payment call, then to 3 after a
        // comment; after payment pullPageData drops errState altogether.
        assertEquals(1, detail.getState());
        ok(await(HttpManager.info(3, orderNum, "支付", "订单支付", detail.getOrderMoney())));
        assertEquals(2, ok(await(HttpManager.getUserOrderInfo(orderId, 0))).getState());
        assertFalse(ok(await(HttpManager.pullPageData(userId, 0))).has("errState"));
        ok(await(HttpManager.addComments(orderId, 0, 4, "很好", userId, detail.getDriverId())));
        assertEquals(3, ok(await(HttpManager.getUserOrderInfo(orderId, 0))).getState());

        List<OrdinaryOrder> orders = ok(await(HttpManager.getOrdinaryOrder(userId, 0, 1)));
        // The user has only this order, so index 0 must be it; after delOrder the same page is
        // empty.
        assertEquals(orderId, orders.get(0).getId());
        ok(await(HttpManager.delOrder(orderId, 0, 0)));
        assertTrue(ok(await(HttpManager.getOrdinaryOrder(userId, 0, 1))).isEmpty());
    }

    @Test
    public void ordinaryRideCancels() throws Exception {
        int userId = TestBackend.loginNewUser().getId();
        // A waiting order cancelled with cancelGenOrder leaves no order in progress and no fee.
        String waiting = ok(await(HttpManager.sendTaxiOrder(userId, "五一广场", "湖南大学", 112.9791, 28.1985, 113.01, 28.23, 1, AREA)))
                .get("orderNum").getAsString();
        ok(await(HttpManager.cancelGenOrder(waiting)));
        assertFalse(ok(await(HttpManager.pullPageData(userId, 0))).has("errState"));

        String accepted = ok(await(HttpManager.sendTaxiOrder(userId, "五一广场", "湖南大学", 112.9791, 28.1985, 113.01, 28.23, 1, AREA)))
                .get("orderNum").getAsString();
        driver(accepted, "accept");
        // Cancelling after a driver accepted puts the user in errState 10 with a positive
        // orderMoney, cleared once cancelRen is called.
        ok(await(HttpManager.cancelOrder(accepted, 0, "行程有变")));
        JsonObject fee = ok(await(HttpManager.pullPageData(userId, 0)));
        assertEquals(10, fee.get("errState").getAsInt());
        assertTrue(fee.get("orderMoney").getAsDouble() > 0);
        ok(await(HttpManager.cancelRen(accepted)));
        assertFalse(ok(await(HttpManager.pullPageData(userId, 0))).has("errState"));
        // An unknown order number is refused rather than ignored.
        assertNotEquals(0, await(HttpManager.cancelGenOrder("no-such-order")).getResult_code());
    }

    @Test
    public void carpool() {
        int userId = TestBackend.loginNewUser().getId();
        List<Address> starts = ok(await(HttpManager.getStartPointLists()));
        // Start points are nested three lists deep; the first point of the first group is taken,
        // and the first end point for it likewise.
        int startId = starts.get(0).getList().get(0).getList().get(0).getPointId();
        List<Address> ends = ok(await(HttpManager.getEndPointLists(startId)));
        int endId = ends.get(0).getList().get(0).getList().get(0).getPointId();
        JsonArray shifts = ok(await(HttpManager.getSpellShiftList(startId, endId)));
        JsonObject shift = shifts.get(0).getAsJsonObject();
        int shiftId = shift.get("shiftId").getAsInt();
        int type = shift.get("type").getAsInt();
        double price = shift.get("price").getAsDouble();

        CarpoolingCar car = null;
        // Keeps the car with the most free seats (seat minus sit); on a tie the earlier car stays,
        // since the comparison is strict.
        for (CarpoolingCar each : ok(await(HttpManager.getSpellShiftCarList(shiftId, type + "")))) {
            if (car == null || each.getSeat() - each.getSit() > car.getSeat() - car.getSit()) {
                car = each;
            }
        }
        // residue + 1 equals the free seat count, e.g. seat 4 and sit 1 give residue 2 and a
        // request for 3 seats; the test expects that request refused and a one-seat order
        // accepted.
        int residue = car.getSeat() - car.getSit() - 1;
        assertNotEquals(0, await(HttpManager.addSpellCarOrder(car.getDriverId(), userId, shiftId, type, car.getCarId(),
                residue + 1, price * (residue + 1), 1)).getResult_code());
        JsonObject order = ok(await(HttpManager.addSpellCarOrder(car.getDriverId(), userId, shiftId, type, car.getCarId(),
                1, price, 1)));
        // The returned order text must contain the new order number.
        assertTrue(order.get("orderInfo").getAsString().contains(order.get("orderNum").getAsString()));
        for (CarpoolingCar after : ok(await(HttpManager.getSpellShiftCarList(shiftId, type + "")))) {
            if (after.getCarId() == car.getCarId()) {
                // Only the booked car is checked: its taken seats must have risen by exactly one.
                assertEquals(car.getSit() + 1, after.getSit());
            }
        }
        // The carpool order is removed by its number once the checks are done.
        ok(await(HttpManager.userDeleteSpellOrder(order.get("orderNum").getAsString())));
    }

    @Test
    public void charter() {
        int userId = TestBackend.loginNewUser().getId();
        List<CarType> types = ok(await(HttpManager.getBagType()));
        Calendar day = Calendar.getInstance();
        // The charter day is offset by the user id so different users book different days, e.g.
        // user 7 books 37 days ahead; the window is one day of 86,400,000 ms.
        day.add(Calendar.DATE, 30 + userId % 300);
        long start = day.getTimeInMillis();
        long end = start + 86_400_000L;

        // The fifth argument orders the list: 0 lists the cheapest first, 1 the dearest first, and
        // -1 leaves order aside when filtering by car type id instead.
        List<CharterCar> cheapFirst = ok(await(HttpManager.getCarList(start, end, 4, AREA, 0, -1, -1, 1)));
        List<CharterCar> dearFirst = ok(await(HttpManager.getCarList(start, end, 4, AREA, 1, -1, -1, 1)));
        assertTrue(cheapFirst.size() > 1);
        assertTrue(cheapFirst.get(0).getPrice() <= cheapFirst.get(1).getPrice());
        assertTrue(dearFirst.get(0).getPrice() >= dearFirst.get(1).getPrice());
        for (CharterCar car : ok(await(HttpManager.getCarList(start, end, 4, AREA, -1, -1, types.get(0).getId(), 1)))) {
            assertEquals(types.get(0).getName(), car.getTypeName());
        }

        CharterCar car = cheapFirst.get(0);
        CharterDriverInfo info = ok(await(HttpManager.getBagDetail(car.getId())));
        assertFalse(ok(await(HttpManager.getRules(AREA))).get("str").getAsString().isEmpty());
        // An order priced at 1 is refused; the order priced at twice the listed price is accepted
        // and echoed back as orderMoney.
        assertNotEquals(0, await(HttpManager.createOrder(userId, car.getId(), info.getCarId(), "五一广场", 1, 2, 2, 1,
                start, end, AREA, "张三", "13800000000", "[]", 112.98, 28.2)).getResult_code());
        JsonObject created = ok(await(HttpManager.createOrder(userId, car.getId(), info.getCarId(), "五一广场", car.getPrice() * 2,
                2, 2, 1, start, end, AREA, "张三", "13800000000", "[]", 112.98, 28.2)));
        assertEquals(car.getPrice() * 2, created.get("orderMoney").getAsDouble(), 0.001);
        // Once booked, the car drops out of listings for the same window.
        for (CharterCar other : ok(await(HttpManager.getCarList(start, end, 4, AREA, 0, -1, -1, 1)))) {
            assertNotEquals("booked car listed", car.getId(), other.getId());
        }

        CharterOrder order = ok(await(HttpManager.getCharterOrder(userId, 5, 1))).get(0);
        // A new charter order has state 0, and cancleBagCar moves it to 1; delUserOrder then
        // empties the user's charter list.
        assertEquals(0, order.getState());
        ok(await(HttpManager.cancleBagCar(order.getId())));
        assertEquals(1, ok(await(HttpManager.getBaoOrder(userId, 5))).get(0).getState());
        ok(await(HttpManager.delUserOrder(order.getOrderNum())));
        assertTrue(ok(await(HttpManager.getCharterOrder(userId, 5, 1))).isEmpty());
    }

    @Test
    public void messagesAndNotice() throws Exception {
        int userId = TestBackend.loginNewUser().getId();
        Message notice = ok(await(HttpManager.getMessaList(userId, 0, 1))).get(0);
        // A new user's first message is a notice with isRead 1; after its content is fetched the
        // message list reports 0 for it.
        assertEquals(1, notice.getIsRead());
        String url = ok(await(HttpManager.getNoticeInfo(notice.getId(), userId, 0))).get("contenturl").getAsString();
        // The content URL must serve a page that includes the notice title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(notice.getTitle()));
        }
        for (Message message : ok(await(HttpManager.getMessages(userId, 0, 1)))) {
            if (message.getId() == notice.getId()) {
                assertEquals(0, message.getIsRead());
            }
        }
    }

    @Test
    public void bannersAndCities() throws Exception {
        HomeBanner banner = ok(await(HttpManager.getAppBanner(AREA)));
        assertFalse(banner.getBannerImgList().isEmpty());
        assertFalse(banner.getAdvertList().isEmpty());
        try (InputStream in = new URL(banner.getBannerImgList().get(0).getBannerUrl()).openStream()) {
            // The first image must start with byte 0x89, the first byte of the PNG signature.
            assertEquals(0x89, in.read());
        }
        // An area with nothing configured still succeeds, with both lists empty.
        HomeBanner none = ok(await(HttpManager.getAppBanner("999999")));
        assertTrue(none.getBannerImgList().isEmpty() && none.getAdvertList().isEmpty());

        List<OpenCity> cities = ok(await(HttpManager.getOpenCity()));
        assertEquals(AREA, cities.get(0).getAreaList().get(0).getAreaCode());
    }
}
