/*
 * Stand-in for the app's backend (replacement for the real server, which can't be had):
 * one decrypted API request, i.e. the parameters of "server=<route>&k=v&..." plus the base URL
 * ("http://<Host header>") that image and page links in the reply are built on.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class Req {

    /** A refused request: becomes result_code 1 with this readable message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    /** A reply with its own success message instead of the default one. */
    static final class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    final Map<String, String> params;
    final String base;

    Req(Map<String, String> params, String base) {
        this.params = params;
        this.base = base;
    }

    /** Splits "k=v&k=v" (values not url-encoded) on '&', then on the first '='. */
    static Map<String, String> parse(String plain) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : plain.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            if (eq < 0) map.put(part.trim(), "");
            else map.put(part.substring(0, eq).trim(), part.substring(eq + 1));
        }
        return map;
    }

    String str(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数：" + name);
        return v.trim();
    }

    String opt(String name, String def) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    int integer(String name) {
        return (int) number(name, str(name));
    }

    int integer(String name, int def) {
        String v = opt(name, null);
        return v == null ? def : (int) number(name, v);
    }

    long lng(String name) {
        return (long) number(name, str(name));
    }

    double dbl(String name) {
        return number(name, str(name));
    }

    double dbl(String name, double def) {
        String v = opt(name, null);
        return v == null ? def : number(name, v);
    }

    private static double number(String name, String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误：" + name);
        }
    }

    /** Absolute URL of a server path such as "img/a.png"; URLs with a scheme (http, file) pass through. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.contains(":")) return path;
        return base + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}
