package lorrevia.ajax;

import java.util.HashMap;
import java.util.Map;

/**
 * The request headers sent with every API request.
 */
public class AjaxHeaderBean {
    public static String ime;
    public static String auth;
    public static String build;
    public static String version;
    public static String deviceId;

    /**
     * The headers that are set, by name; unset ones are left out.
     */
    public static Map<String, String> getAll() {
        Map<String, String> headers = new HashMap<String, String>();
        put(headers, "ime", ime);
        put(headers, "auth", auth);
        put(headers, "build", build);
        put(headers, "version", version);
        put(headers, "deviceId", deviceId);
        return headers;
    }

    private static void put(Map<String, String> headers, String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }
}
