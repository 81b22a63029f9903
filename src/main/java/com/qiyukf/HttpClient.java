/*
 * Builds URLs and bodies for GET, form POST and JSON POST, then runs each request on a daemon
 * thread from a cached pool. toUrl and encode prepare the target and body, request makes the call
 * and picks the callback, and read collects a 200 response as UTF-8 text. The callback runs on the
 * worker thread. It receives the body only for status 200; any other status gives onFailed with
 * just the code.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP calls to the web API server, made off the main thread. The callback runs on that thread:
 * status 200 gives onSuccess with the body, another status onFailed with it, an I/O error
 * onException.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    /**
     * A cached pool starts threads as needed, so a slow request does not hold up the ones after
     * it.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ysf-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void get(String path, Map<String, String> params, RequestCallback<String> callback) {
        String query = encode(params);
        String url = toUrl(path);
        if (!query.isEmpty()) {
            // Joins with '&' when the path already has a query, so "/a?x=1" plus "y=2" gives
            // "/a?x=1&y=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, null, null, callback);
    }

    public static void post(String path, Map<String, String> params, RequestCallback<String> callback) {
        // encode returns an empty string rather than null, so a POST always writes a body,
        // possibly an empty one.
        request("POST", toUrl(path), "application/x-www-form-urlencoded", encode(params), callback);
    }

    public static void postJson(String pathAndQuery, String json, RequestCallback<String> callback) {
        request("POST", toUrl(pathAndQuery), "application/json", json, callback);
    }

    /**
     * An absolute URL is used as it is; a path is joined to the server address setting.
     */
    private static String toUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Plain concatenation: no slash is added between the address and the path.
        return UnicornConfig.getOptions().serverAddress + path;
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped and the rest are form-encoded in UTF-8, so {"a":"x
                // y","b":null} gives "a=x+y". Pairs follow the map's iteration order.
                if (entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }

    private static void request(final String method, final String url, final String contentType, final String body, final RequestCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                int status;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    // Ten seconds each for connecting and for reading.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    status = connection.getResponseCode();
                    // Only a 200 body is read; for any other status the body is left unread.
                    response = status == 200 ? read(connection.getInputStream()) : null;
                    connection.disconnect();
                } catch (IOException e) {
                    // The request ends here; neither onSuccess nor onFailed follows an I/O error.
                    callback.onException(e);
                    return;
                }
                try {
                    if (status == 200) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailed(status);
                    }
                } catch (RuntimeException e) {
                    // An exception thrown from onSuccess or onFailed is only logged, together with
                    // the URL.
                    AbsUnicornLog.e(TAG, "callback of " + url + " failed", e);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
