package cn.sinata.zbuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;
import cn.sinata.zbuser.entity.CarpoolingCar;
import cn.sinata.zbuser.entity.CharterCar;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.google.gson.JsonObject;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import rx.Observable;

/**
 * The backend replacement started in-process, once, with the app pointed at it through the saved
 * server address; its console is kept so tests read SMS codes where a user would.
 */
public final class TestBackend {
    /**
     * Holds every byte printed since the first start(), so smsCode can find codes the backend
     * prints rather than returns.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static BackendServer server;
    /**
     * The random base keeps numbers from repeating across runs against one backend; any base below
     * 50,000,000 leaves room to count up within eight digits.
     */
    private static final AtomicInteger phones = new AtomicInteger(new Random().nextInt(50_000_000));

    /**
     * The server is started only once, but the address is saved on every call, so each call points
     * the app back at it even after a test has changed the saved address.
     */
    public static synchronized String start() {
        if (server == null) {
            final PrintStream out = System.out;
            // Output goes to both the real stdout and the console; the console is locked because
            // backend threads print while tests read it.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    // Single bytes take the array path, so both destinations receive them.
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (console) {
                        console.write(b, off, len);
                    }
                }
            }, true));
            server = BackendServer.start(0);
        }
        SharedPreferencesUtils.init(RuntimeEnvironment.getApplication());
        // The address is built from getPort(), never from a fixed number.
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:" + server.getPort());
        return "http://127.0.0.1:" + server.getPort();
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        // %08d pads to eight digits, so a counter value of 1234567 gives "13901234567", always
        // eleven digits.
        return "139" + String.format("%08d", phones.incrementAndGet());
    }

    /** A new user, logged in through the backend and saved as the signed-in user. */
    public static User loginNewUser() {
        start();
        String phone = newPhone();
        // The reply is not used; the code is taken from the console, where a user would read it.
        await(HttpManager.sendSmsCode(phone, "0", "0"));
        await(HttpManager.checkSms(phone, smsCode(phone)));
        User user = await(HttpManager.login(phone, "", "", "", "", "", "", 0, 0)).getData();
        SharedPreferencesUtils.save("userId", user.getId());
        SharedPreferencesUtils.save("userPhone", phone);
        return user;
    }

    /** The last SMS code the backend printed for the phone. */
    public static String smsCode(String phone) {
        String text;
        synchronized (console) {
            text = new String(console.toByteArray(), StandardCharsets.UTF_8);
        }
        // The last match wins, so a resent code replaces the earlier one; null means no code for
        // this phone has been printed yet.
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** The drivers' app's request: accept, arrive, start or finish an order. */
    public static String driver(String orderNum, String action) throws IOException {
        // start() makes sure the server is running and supplies the base URL; a reply without
        // result_code 0 fails the test and shows the reply.
        try (InputStream in = new URL(start() + "/driver?orderNum=" + orderNum + "&action=" + action).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"result_code\":0"));
            return reply;
        }
    }

    /** A new ordinary order of the car type, then moved on by the drivers' app's actions. */
    public static String ride(int userId, int carType, String... actions) throws IOException {
        String orderNum = await(HttpManager.sendTaxiOrder(userId, "五一广场", "湖南大学", 112.9791, 28.1985, 113.01, 28.23,
                carType, "430102")).getData().get("orderNum").getAsString();
        for (String action : actions) {
            driver(orderNum, action);
        }
        return orderNum;
    }

    /** A new unpaid two-day charter order with the first car free then; its orderNum, orderMoney and id. */
    public static JsonObject charter(int userId) {
        Calendar day = Calendar.getInstance();
        // Puts each user's booking 30 to 329 days ahead, so different users seldom ask for the
        // same car on the same day.
        day.add(Calendar.DATE, 30 + userId % 300);
        long start = day.getTimeInMillis(), end = start + 86_400_000L;
        CharterCar car = await(HttpManager.getCarList(start, end, 4, "430102", 0, -1, -1, 1)).getData().get(0);
        int carId = await(HttpManager.getBagDetail(car.getId())).getData().getCarId();
        return await(HttpManager.createOrder(userId, car.getId(), carId, "五一广场", car.getPrice() * 2, 2, 2, 1,
                start, end, "430102", "张三", "13800000000", "[]", 112.98, 28.2)).getData();
    }

    /** A one-seat carpool order paid in cash, on a car with seats left on shift 1 or 2 (30 yuan) today (0) or tomorrow (1). */
    public static String carpool(int userId, int shiftId, int type) {
        for (CarpoolingCar car : await(HttpManager.getSpellShiftCarList(shiftId, type + "")).getData()) {
            // Takes the first car with at least two free seats; if none has them, the method
            // throws.
            if (car.getSeat() - car.getSit() > 1) {
                String orderNum = await(HttpManager.addSpellCarOrder(car.getDriverId(), userId, shiftId, type, car.getCarId(),
                        1, 30, 1)).getData().get("orderNum").getAsString();
                await(HttpManager.info(3, orderNum, "拼车", "拼车订单支付", 30));
                return orderNum;
            }
        }
        throw new AssertionError("no seat left");
    }

    public static <T> T await(Observable<T> call) {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // Either callback may run on another thread, so the outcome is passed back through
        // atomics; a call that ends without a non-null value only stops at the 15-second timeout.
        call.subscribe(result::set, error::set);
        waitUntil(() -> result.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** A tap, then the main looper runs (ButterKnife's click listeners drop taps until it has). */
    public static void click(View view) {
        view.performClick();
        // Idling lets the click's posted work and ButterKnife's re-enabling run before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside a view, e.g. a SwipeRefreshRecyclerLayout or a pager's page. */
    public static RecyclerView list(View view) {
        // Searches depth-first and returns the first RecyclerView found, or null if the subtree
        // has none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour at the centre of the view as it draws now (needs the NATIVE graphics mode). */
    public static int centreColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Draws the view until its centre is no longer the colour it has now: Fresco fades a fetched
     * image in over 300 ms from its first draw, so the clock moves past that between draws (without
     * running the looper's other timers, such as the banners' turns).
     */
    public static int waitForImage(View view) {
        // If the fetched image's centre happens to match the placeholder colour, this waits until
        // the timeout.
        int placeholder = centreColour(view);
        waitUntil(() -> {
            // Only the clock moves here; the looper is idled by waitUntil, so timers still run
            // only when due.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return centreColour(view) != placeholder;
        });
        return centreColour(view);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The timeout is 15 seconds of real time. The 5 ms sleep lets reply threads get work done
        // between idles.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted along with the state change that satisfied the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
