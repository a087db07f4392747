package lorrevia.ajax;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * API requests through xUtils; the callbacks run on the main thread. Every request carries the
 * AjaxHeaderBean headers. The system property app.api.base, when set (e.g.
 * "http://127.0.0.1:8765"), takes the place of each URL's scheme and host.
 */
public class Ajax {

    public void get(String url, Callback.CommonCallback<String> callBack) {
        x.http().get(prepare(new RequestParams(url)), callBack);
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callBack) {
        x.http().post(prepare(params), callBack);
    }

    /**
     * Posts the params as multipart, for file parameters.
     */
    public void upload(RequestParams params, Callback.CommonCallback<String> callBack) {
        params.setMultipart(true);
        x.http().post(prepare(params), callBack);
    }

    private static RequestParams prepare(RequestParams params) {
        params.setUri(apiUrl(params.getUri()));
        for (Map.Entry<String, String> header : AjaxHeaderBean.getAll().entrySet()) {
            params.setHeader(header.getKey(), header.getValue());
        }
        return params;
    }

    private static String apiUrl(String url) {
        String base = System.getProperty("app.api.base");
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        // the path (or query) starts at the first '/', '?' or '#' after the host
        int pathStart = url.length();
        for (int i = hostStart + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(pathStart);
    }
}
