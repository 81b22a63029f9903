// Stand-in for the customer-service web API server: answers the calls of WebApiClient and the
// product query dialog on 127.0.0.1 from the request and webapi-data.json.
package com.qiyukf.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WebApiServer {

    private interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private final HttpServer server;
    private final JSONObject app;
    /** Device id, or foreign id when one is given, to {account, token}. */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> crmInfos = new ConcurrentHashMap<>();
    private final List<Map<String, String>> accessHistory = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> pulseLogs = new CopyOnWriteArrayList<>();

    private WebApiServer(HttpServer server, JSONObject app) {
        this.server = server;
        this.app = app;
        route("/webapi/user/v2/create.action", true, this::login);
        route("/webapi/emoji/emojiPackage/user/get", true, p -> result(app.getJSONArray("userEmojiPackages")));
        route("/webapi/emoji/emojiPackage/map", true, p -> result(app.getJSONArray("emojiPackages")));
        route("/webapi/sdk/setting", true, p -> result(app.getJSONObject("companySetting")));
        route("/webapi/openplatform/pre/inquiry/form/get", true, this::preInquiryForm);
        route("/webapi/user/getPreSessionInfo", true, p -> forUser(p, app.getJSONObject("preSession")));
        route("/webapi/user/getLeaveCustomfield", true, p -> {
            JSONArray fields = app.getJSONObject("leaveFields").optJSONArray(p.get("groupid"));
            return result(fields != null ? fields : new JSONArray());
        });
        route("/webapi/user/video/protocol/check.action", true,
                p -> result(new JSONObject().putOpt("protocolUrl", app.optString("videoProtocolUrl", null))));
        route("/webapi/sdk/user/message/history", true, p -> forUser(p, app.getJSONArray("unreadHistory")));
        route("/webapi/user/accesshistory.action", true, p -> {
            accessHistory.add(p);
            return code(200);
        });
        route("/webapi/user/consultancy/list", true,
                p -> result(new JSONObject().put("list", matching(app.getJSONArray("consultancy"), p.get("keyword"), 0, 0))));
        route("/nuwa/api/log/report", false, p -> {
            pulseLogs.add(p);
            return code(200);
        });
        route("/webapi/product/query", false, p -> result(matching(app.getJSONArray("products"), p.get("keyword"),
                Integer.parseInt(p.getOrDefault("queryType", "0")), Integer.parseInt(p.getOrDefault("pageSize", "0")))));
    }

    /**
     * Starts the server on 127.0.0.1 at the port, or at any free port for 0.
     */
    public static WebApiServer start(int port) throws IOException {
        JSONObject app;
        try (InputStream in = WebApiServer.class.getResourceAsStream("/webapi-data.json")) {
            app = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad webapi-data.json", e);
        }
        WebApiServer webApiServer = new WebApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), app);
        webApiServer.server.start();
        return webApiServer;
    }

    /** "http://127.0.0.1:PORT", for YSFOptions.serverAddress. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The CRM info last sent, decrypted, for a foreign id (or the device id when the login had no
     * foreign id); null if none was.
     */
    public String getCrmInfo(String userId) {
        return crmInfos.get(userId);
    }

    /** The parameters of each access-history report received, in order. */
    public List<Map<String, String>> getAccessHistory() {
        return accessHistory;
    }

    /** The form parameters of each pulse-log report received, in order. */
    public List<Map<String, String>> getPulseLogs() {
        return pulseLogs;
    }

    /**
     * Serves the path from the query parameters merged with the form or JSON body. A path that
     * needs the app key answers code 403 unless k, appKey or appkey carries the data's key; a
     * request it cannot read answers code 400. Other paths get HTTP 404 from the server.
     */
    private void route(String path, boolean needsAppKey, Route route) {
        server.createContext(path, exchange -> {
            JSONObject reply;
            try {
                Map<String, String> params = params(exchange);
                String appKey = params.getOrDefault("k", params.getOrDefault("appKey", params.get("appkey")));
                reply = needsAppKey && !app.getString("appKey").equals(appKey) ? code(403) : route.answer(params);
            } catch (Exception e) {
                reply = code(400);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
        } else {
            decode(body, params);
        }
        return params;
    }

    private static void decode(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * One account per device id (per foreign id when given). With crminfo, the per-request key is
     * recovered from sk under the app's secret key and the CRM info decrypted with it.
     */
    private JSONObject login(Map<String, String> p) throws Exception {
        String userId = userId(p.get("foreignid"), p.get("deviceid"));
        if (userId == null || userId.isEmpty()) {
            return code(400);
        }
        if (p.containsKey("crminfo")) {
            if (!"1".equals(p.get("pv"))) {
                return code(400);
            }
            String key = decrypt(p.get("sk"), app.getString("secretKey"));
            crmInfos.put(userId, decrypt(p.get("crminfo"), key));
        }
        String[] account = accounts.computeIfAbsent(userId, id -> new String[]{
                "acc" + UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString().replace("-", "")});
        JSONObject info = new JSONObject().put("accid", account[0]).put("token", account[1])
                .put("push", app.getInt("push")).put("bid", app.getString("bid"));
        return code(200).put("info", info);
    }

    /** The result for a user that has logged in; any other user gets code 404. */
    private JSONObject forUser(Map<String, String> p, Object result) throws JSONException {
        String userId = userId(p.get("foreignId"), p.get("deviceId"));
        return userId != null && accounts.containsKey(userId) ? result(result) : code(404);
    }

    /** The key accounts are kept under: the foreign id when one is given, else the device id. */
    private static String userId(String foreignId, String deviceId) {
        return foreignId == null || foreignId.isEmpty() ? deviceId : foreignId;
    }

    private JSONObject preInquiryForm(Map<String, String> p) throws JSONException {
        JSONArray forms = app.getJSONArray("preInquiryForms");
        for (int i = 0; i < forms.length(); i++) {
            if (String.valueOf(forms.getJSONObject(i).getLong("id")).equals(p.get("formId"))) {
                return result(forms.getJSONObject(i));
            }
        }
        return code(404);
    }

    /**
     * The items whose name contains the keyword (all for none), of the type unless it is 0, at
     * most limit of them unless it is 0 or less; each as {id, name}.
     */
    private static JSONArray matching(JSONArray items, String keyword, int type, int limit) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length() && (limit <= 0 || found.length() < limit); i++) {
            JSONObject item = items.getJSONObject(i);
            String name = item.getString("name");
            if ((keyword == null || name.contains(keyword)) && (type == 0 || item.optInt("type") == type)) {
                found.put(new JSONObject().put("id", item.get("id")).put("name", name));
            }
        }
        return found;
    }

    /** AES/CBC/PKCS5Padding under SHA-256 of the key, 16-byte IV first, Base64 (cipher version 1). */
    private static String decrypt(String sealed, String key) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(sealed);
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    private static JSONObject result(Object result) throws JSONException {
        return code(200).put("result", result);
    }

    private static JSONObject code(int code) {
        try {
            return new JSONObject().put("code", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
