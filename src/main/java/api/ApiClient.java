package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlemex.dootamall.R;

import org.json.JSONObject;

import request.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends API requests off the main thread and hands each reply to its listener on the main thread.
 * Every request is a form POST to <base URL>/<request type name>; the reply is a JSON object
 * {"code":"0","message":"...","data":...}.
 */
public final class ApiClient {
    /**
     * The server base URL; null means the string resource api_base_url. A run or test may set it.
     */
    public static String baseUrl;

    public static void request(final Context context, final RequestParams params, final ResultListener listener) {
        // The path is the request type's name, e.g. <base>/COUPON_USE. baseUrl is read at each
        // call, so setting it affects only later requests.
        final String url = (baseUrl != null ? baseUrl : context.getString(R.string.api_base_url)) + "/" + params.type.name;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each request gets its own thread, so replies to several requests may arrive in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResult result = send(url, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Always called exactly once, on the main thread, even when no reply
                        // arrived. In that case code is null.
                        listener.handleTokenResponse(result);
                    }
                });
            }
        }).start();
    }

    private static ApiResult send(String url, RequestParams params) {
        ApiResult result = new ApiResult();
        result.type = params.type;
        try {
            JSONObject json = new JSONObject(post(url, "POST", params.params));
            // A reply without a code reads "9999", so it never counts as success.
            result.code = json.optString("code", "9999");
            result.message = json.optString("message", null);
            // Any JSON value is kept as its text. A JSON null becomes "null", which data() later
            // rejects.
            result.resultData = json.has("data") ? json.opt("data").toString() : null;
        } catch (Exception e) {
            // No reply or no JSON: a network error, without a code.
        }
        return result;
    }

    /**
     * Sends form parameters (null values left out) and returns the reply body; no reply or an HTTP error throws.
     */
    public static String post(String url, String method, Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Null values are left out entirely, not sent as the text "null".
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded in UTF-8, e.g. "a b&c" becomes "a+b%26c".
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();

        // HttpURLConnection throws here for an HTTP error status, so send() sees an exception
        // rather than an error body.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream; the buffer is never empty, so 0 does not
        // occur.
        for (int n; (n = in.read(buf)) > 0;) {
            body.write(buf, 0, n);
        }
        conn.disconnect();
        return body.toString("UTF-8");
    }
}
