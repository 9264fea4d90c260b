package cn.sinata.zbuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.net.HttpManager;
import cn.sinata.zbuser.net.RRetrofit;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/**
 * The backend replacement started in-process, once, with the app pointed at it through the saved
 * server address; its console is kept so tests read SMS codes where a user would.
 */
public final class TestBackend {
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static BackendServer server;
    private static final Random random = new Random();

    public static synchronized String start() {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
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
        SharedPreferencesUtils.save(RRetrofit.IP_ADDRESS, "127.0.0.1:" + server.getPort());
        return "http://127.0.0.1:" + server.getPort();
    }

    public static String newPhone() {
        return "139" + String.format("%08d", random.nextInt(100_000_000));
    }

    /** A new user, logged in through the backend and saved as the signed-in user. */
    public static User loginNewUser() {
        start();
        String phone = newPhone();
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
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** The drivers' app's request: accept, arrive, start or finish an order. */
    public static String driver(String orderNum, String action) throws IOException {
        try (InputStream in = new URL(start() + "/driver?orderNum=" + orderNum + "&action=" + action).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T> T await(Observable<T> call) {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        call.subscribe(result::set, error::set);
        waitUntil(() -> result.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
