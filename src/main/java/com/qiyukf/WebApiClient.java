/*
 * Static wrappers around the server's web API, each pairing one endpoint with a caller's
 * RequestCallback. A call builds query parameters or a JSON body and sends it through HttpClient
 * get, post or postJson. The reply is parsed as a JSON envelope whose "code" of 200 means success,
 * and the payload is mapped onto beans with BeanMapper. The result then reaches the caller as
 * onSuccess, onFailed with the body or transport code, or onException. The login and CRM calls
 * persist the returned bid in SdkPreferences. Emoji packages and company settings share a one-day
 * SdkPreferences cache, refreshed when stale or when map mode is 1 and read back when the network
 * call fails.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.protocol.attach.model.ConsultancyItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and reports its outcome only through the callback it is
 * given.
 */
public class WebApiClient {

    /**
     * 获取用户的表情包列表
     */
    public static void fetchUserEmojiPackages(final RequestCallback<List<UserEmojiPackage>> callback) {
        // The app key travels as the query parameter "k", and it is the only parameter this
        // request carries.
        HashMap<String, String> params = new HashMap<>();
        params.put("k", UnicornConfig.getAppKey());
        HttpClient.get("/webapi/emoji/emojiPackage/user/get", params, new RequestCallback<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    // A fresh list per response; when the body has no "result" array the caller
                    // still gets onSuccess with this empty list rather than a failure.
                    List<UserEmojiPackage> userEmojiPackages = new ArrayList<>();
                    AbsUnicornLog.i("YSFClient", "emojiPackage/get content= " + response);
                    JSONObject json = JsonUtils.parse(response);
                    int errorCode = JsonUtils.getInt(json, "code");

                    // A transport-level success can still be a business failure: any body code
                    // other than 200 is forwarded to onFailed as is, so callers see server codes
                    // and transport codes through the same method.
                    if (errorCode == 200) {
                        JSONArray userArr = JsonUtils.getArray(json, "result");
                        if (userArr == null) {
                            callback.onSuccess(userEmojiPackages);
                            return;
                        }

                        for (int i = 0; i < userArr.length(); i++) {
                            // Each array element is mapped onto a new bean by BeanMapper, keeping
                            // the server's order in the returned list.
                            JSONObject object = JsonUtils.getObject(userArr, i);
                            UserEmojiPackage userEmojiPackage = new UserEmojiPackage();
                            BeanMapper.map(userEmojiPackage, object);
                            userEmojiPackages.add(userEmojiPackage);

                        }
                        callback.onSuccess(userEmojiPackages);
                    } else {
                        callback.onFailed(errorCode);
                    }

                } catch (Exception e) {
                    // An error while parsing or mapping discards the partly filled list; the
                    // caller receives only the exception, never a partial result.
                    callback.onException(e);
                    AbsUnicornLog.e("YSFClient", "emojiPackage/get", e);
                }
            }

            @Override
            public void onFailed(int code) {
                // Transport failures pass straight through with their original code, with no retry
                // and no cached fallback.
                callback.onFailed(code);
                AbsUnicornLog.i("YSFClient", "emojiPackage/get code= " + code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
                AbsUnicornLog.e("YSFClient", "emojiPackage/get", exception);
            }
        });
    }


    /**
     * 获取登录信息
     */
    public static void fetchLoginData(final String appKey, final String deviceId, final RequestCallback<LoginResult> callback) {
        // The app key goes both in the query string and in the JSON body; fetchCrmData posts to
        // the same endpoint with extra identity fields.
        String url = "/webapi/user/v2/create.action?appKey=" + appKey;
        JSONObject object = new JSONObject();
        try {
            // In Android's org.json, putting a null value removes the key, so a null appKey or
            // deviceId simply leaves that field out of the body.
            object.put("appKey", appKey);
        } catch (JSONException ignore) {
        }
        try {
            object.put("deviceid", deviceId);
        } catch (JSONException ignore) {
        }

        // The callback is checked only after the body has been built, and a null callback means no
        // request is sent at all.
        if (callback == null) {
            return;
        }

        RequestCallback<String> responseCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String param) {
                try {
                    JSONObject json = JsonUtils.parse(param);
                    // An unparseable body is reported as failure code 500 rather than as an
                    // exception.
                    if (json == null) {
                        callback.onFailed(500);
                        return;
                    }
                    LoginResult loginResult = new LoginResult();
                    int errorCode = JsonUtils.getInt(json, "code");
                    if (errorCode == 200) {
                        // A missing "info" object or a missing accid or token makes getString or
                        // the dereference throw, which the catch below turns into onException.
                        // optString in the log line yields an empty string instead.
                        JSONObject info = JsonUtils.getObjectField(json, "info");
                        AbsUnicornLog.i("YSFClient", "fetchLoginData data accid= " + info.optString("accid"));
                        LoginInfo loginInfo = new LoginInfo(info.getString("accid"), info.getString("token"));
                        loginResult.setLoginInfo(loginInfo);
                        // Push is enabled only when the field equals exactly 1; for example 0 or 2
                        // both give false.
                        loginResult.setPush(JsonUtils.getInt(info, "push") == 1);

                        // The bid is saved before onSuccess fires, so code running inside the
                        // callback can already read it from SdkPreferences.
                        SdkPreferences.saveBid(JsonUtils.getString(info, "bid"));

                        callback.onSuccess(loginResult);
                    } else {
                        AbsUnicornLog.i("YSFClient", "fetch login data error, code: " + errorCode);
                        callback.onFailed(errorCode);
                    }
                } catch (Throwable e) {
                    // Throwable rather than Exception is caught, so even errors thrown while
                    // building the result reach the caller instead of the HTTP layer.
                    callback.onException(e);
                    AbsUnicornLog.e("YSFClient", "fetchLoginData is exception", e);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        };
        HttpClient.postJson(url, object.toString(), responseCallback);
    }

    /**
     * crm信息
     */
    public static void fetchCrmData(final String appKey, final String deviceId, final String foreignId, final String crmInfo, final String authToken, final RequestCallback<LoginResult> callback) {
        // Same endpoint and base fields as fetchLoginData; this variant adds the foreign id, the
        // auth token and, optionally, encrypted CRM data.
        String url = "/webapi/user/v2/create.action?appKey=" + appKey;
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", appKey);
        } catch (JSONException ignore) {
        }
        try {
            object.put("deviceid", deviceId);
        } catch (JSONException ignore) {
        }
        try {
            object.put("foreignid", foreignId);
        } catch (JSONException ignore) {
        }
        try {
            object.put("authtoken", authToken);
        } catch (JSONException ignore) {
        }

        // CRM data is attached only when non-empty. It is encrypted with a random key made for
        // this request, and that key is itself encrypted with the configured secret key and sent
        // as "sk".
        if (!TextUtils.isEmpty(crmInfo)) {
            try {
                // A random UUID with its dashes stripped gives a 32-character hex string,
                // different on every call, so no two requests share a data key.
                String secretKey = UUID.randomUUID().toString().replace("-", "");
                String cryptInfo = CryptoUtils.encryptCrmInfo(crmInfo, secretKey);
                String sk = CryptoUtils.encryptKey(secretKey, AppConfigHolder.getInstance().getConfig().getSecretKey());
                try {
                    object.put("crminfo", cryptInfo);
                } catch (JSONException ignore) {
                }
                try {
                    object.put("sk", sk);
                } catch (JSONException ignore) {
                }
                // The platform version is sent as "pv" only together with encrypted CRM data,
                // never on its own.
                int version = AppConfigHolder.getInstance().getConfig().getPlatformVersion();
                try {
                    object.put("pv", version);
                } catch (JSONException ignore) {
                }
            } catch (Exception e) {
                // Any encryption or config failure is only logged and the request still goes out,
                // missing whichever of crminfo, sk and pv had not yet been added when it failed.
                AbsUnicornLog.e("YSFClient", "fetchCrmData encrypt is exception", e);
            }
        }

        RequestCallback<String> responseCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String param) {
                try {
                    // Unlike fetchLoginData, there is no explicit null check, so an unparseable
                    // body goes through getInt and the error paths below instead of becoming code
                    // 500.
                    JSONObject json = JsonUtils.parse(param);
                    LoginResult loginResult = new LoginResult();
                    int errorCode = JsonUtils.getInt(json, "code");
                    if (errorCode == 200) {
                        JSONObject info = JsonUtils.getObjectField(json, "info");
                        AbsUnicornLog.i("YSFClient", "fetchCrmData data accid= " + info.optString("accid"));
                        LoginInfo loginInfo = new LoginInfo(info.getString("accid"), info.getString("token"));
                        loginResult.setLoginInfo(loginInfo);
                        loginResult.setPush(JsonUtils.getInt(info, "push") == 1);

                        // As in fetchLoginData, the bid is persisted before the callback so it is
                        // available inside onSuccess.
                        SdkPreferences.saveBid(JsonUtils.getString(info, "bid"));
                        callback.onSuccess(loginResult);
                    } else {
                        AbsUnicornLog.i("YSFClient", "fetch login data error, code= " + errorCode);
                        callback.onFailed(errorCode);
                    }
                } catch (Throwable e) {
                    AbsUnicornLog.e("YSFClient", "fetchCrmData is catch", e);
                    callback.onException(e);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        };
        HttpClient.postJson(url, object.toString(), responseCallback);
    }

    /**
     * 从SharePref读取表情包信息
     */
    private static void readEmojiPackagesFromCache(RequestCallback<List<EmojiPackage>> callback, List<EmojiPackage> emojiPackages) {

        // With nothing cached, the list goes back unchanged as a success; from the fetch path it
        // is still empty at this point.
        if (TextUtils.isEmpty(SdkPreferences.getEmojiPackageCache())) {
            callback.onSuccess(emojiPackages);
        } else {
            // The cache holds the raw response body saved by fetchEmojiPackages, so it is parsed
            // with the same envelope layout and "result" array.
            JSONObject mapObj = JsonUtils.parse(SdkPreferences.getEmojiPackageCache());
            JSONArray result = JsonUtils.getArray(mapObj, "result");
            if (result == null) {
                callback.onSuccess(emojiPackages);
                return;
            }

            // Only NullPointerException is caught here; any other runtime error from mapping
            // propagates to whoever called this method.
            try {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = JsonUtils.getObject(result, i);
                    EmojiPackage emojiPackage = new EmojiPackage();
                    BeanMapper.map(emojiPackage, object);
                    emojiPackages.add(emojiPackage);
                }
                callback.onSuccess(emojiPackages);
            } catch (NullPointerException e) {
                AbsUnicornLog.e("YSFClient", "emojiPackage/map is exception for read in sp", e);
                callback.onException(e);
            }
        }
    }

    /**
     * 从缓存读取公司配置信息
     */
    private static void fillCompanySettingFromCache(RequestCallback<CompanySetting> callback, String showNavBarNewKey, String showVisitorPortraitKey, String showStaffPortraitKey, CompanySetting resultSetting) {
        // Reads the raw settings response saved by fetchCompanySettings; the key names come in as
        // parameters but callers pass the same three literals used on the network path.
        String cache = SdkPreferences.getCompanySettingCache();
        if (TextUtils.isEmpty(cache)) {
            // No cache is reported as onFailed(-1), a code the server path does not produce, so
            // callers can tell it apart.
            callback.onFailed(-1);
        } else {
            final JSONObject mapObj = JsonUtils.parse(cache);
            AbsUnicornLog.i("YSFClient", "getModelResponseList use cache " + cache);
            JSONObject result = JsonUtils.getObjectField(mapObj, "result");

            // The flags record whether each key exists in the JSON, not its value. They are read
            // before mapping and applied after it, so they overwrite whatever BeanMapper set; for
            // example {"showNavBarNew": false} still yields showNavBarNew true.
            final boolean hasShowNavBarNew = result.has(showNavBarNewKey);
            final boolean hasShowVisitorPortrait = result.has(showVisitorPortraitKey);
            final boolean hasShowStaffPortrait = result.has(showStaffPortraitKey);
            BeanMapper.map(resultSetting, result);
            resultSetting.setShowNavBarNew(hasShowNavBarNew);
            resultSetting.setShowVisitorPortrait(hasShowVisitorPortrait);
            resultSetting.setShowStaffPortrait(hasShowStaffPortrait);
            callback.onSuccess(resultSetting);
        }
    }


    /**
     * 获取询前表单
     */
    public static void getPreInquiryForm(final String appKey, final long formId, final RequestCallback<PreInquiryForm> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The numeric form id is sent as its decimal string, for example 42 becomes "42".
        params.put("appKey", appKey);
        params.put("formId", String.valueOf(formId));
        HttpClient.get("/webapi/openplatform/pre/inquiry/form/get", params, new RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    AbsUnicornLog.i("YSFClient", "getPreInquiryForm response content= " + result);
                    JSONObject json = JsonUtils.parse(result);
                    int httpCode = JsonUtils.getInt(json, "code");
                    // Success needs both code 200 and a parsed object; any other case forwards the
                    // parsed code to onFailed.
                    if (httpCode == 200 && json != null) {
                        PreInquiryForm preInquiryForm = new PreInquiryForm();
                        // Only the "result" object is mapped; the envelope's other fields are
                        // dropped.
                        BeanMapper.map(preInquiryForm, JsonUtils.getObjectField(json, "result"));
                        callback.onSuccess(preInquiryForm);
                    } else {
                        callback.onFailed(httpCode);
                        AbsUnicornLog.i("YSFClient", "getPreInquiryForm is error errorCode= " + httpCode);
                    }

                } catch (Exception e) {
                    callback.onException(e);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
                AbsUnicornLog.i("YSFClient", "getPreInquiryForm is error" + code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
                AbsUnicornLog.i("YSFClient", "getPreInquiryForm is exception", exception);
            }
        });
    }

    /**
     * 上报用户历史浏览记录
     */
    public static void reportAccessHistory(final String appkey, final String deviceId, final String url, final String title) {
        // Fire-and-forget: there is no caller callback, and every outcome is only logged.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("appkey", appkey);
        params.put("deviceid", deviceId);
        // The page url is sent under the parameter name "uri".
        params.put("uri", url);
        params.put("title", title);
        try {
            // The outer try catches anything HttpClient.get throws synchronously, so reporting
            // history never throws into the caller.
            HttpClient.get("/webapi/user/accesshistory.action", params, new RequestCallback<String>() {

                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailed(int code) {
                    AbsUnicornLog.i("YSFClient", "/webapi/user/accesshistory.action request is failed code= " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    AbsUnicornLog.i("YSFClient", "/webapi/user/accesshistory.action request is exception", exception);
                }
            });
        } catch (Throwable e) {
            AbsUnicornLog.i("YSFClient", "/webapi/user/accesshistory.action request is exception", e);
        }
    }

    /**
     * 获取预客户请求会话
     */
    public static void getPreSessionInfo(final String deviceId, final String foreignId, final RequestCallback<PreSessionInfo> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        // foreignId is sent only when non-empty; String.valueOf returns the same text for a
        // String, so the value is unchanged.
        if (!TextUtils.isEmpty(foreignId)) {
            params.put("foreignId", String.valueOf(foreignId));
        }
        params.put("appKey", UnicornConfig.getAppKey());
        // The platform is identified by the fixed value "Android", independent of any argument.
        params.put("fromType", "Android");
        HttpClient.get("/webapi/user/getPreSessionInfo", params, new RequestCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AbsUnicornLog.i("YSFClient", "getPreSessionInfo response content=" + result);
                try {
                    JSONObject json = JsonUtils.parse(result);
                    int httpCode = JsonUtils.getInt(json, "code");
                    // Same rule as getPreInquiryForm: both code 200 and a parsed object are
                    // required before the "result" object is mapped.
                    if (httpCode == 200 && json != null) {
                        PreSessionInfo sessionInfo = new PreSessionInfo();
                        BeanMapper.map(sessionInfo, JsonUtils.getObjectField(json, "result"));
                        callback.onSuccess(sessionInfo);
                    } else {
                        callback.onFailed(httpCode);
                    }

                } catch (Exception e) {
                    callback.onException(e);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
                AbsUnicornLog.i("YSFClient", "getPreSessionInfo is error" + code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
                AbsUnicornLog.e("YSFClient", "getPreSessionInfo is exception", exception);
            }
        });
    }

    /**
     * 获取表情包列表，一天内的缓存直接使用。RequestCallback中的json可以通过
     * {@link BeanMapper#map} 的方式转换为
     * {@link EmojiPackage}
     */
    public static void fetchEmojiPackages(final RequestCallback<List<EmojiPackage>> callback) {
        // One list is shared by the network path and the cache fallback; since parse failures do
        // not fall back, the fallback normally starts with it still empty.
        final List<EmojiPackage> emojiPackages = new ArrayList<>();

        long updatedTimestamp = SdkPreferences.getEmojiPackageCacheTime();

        // oneDay is 86,400,000 ms. A cache saved 25 hours ago gives deltaTime 90,000,000, which is
        // greater than oneDay, so the server is queried; at 23 hours the cache is used. A clock
        // moved backwards gives a negative delta and keeps the cache.
        long deltaTime = System.currentTimeMillis() - updatedTimestamp;
        long oneDay = 60 * 60 * 24 * 1000;

        // Map mode 1 forces a network fetch even when the cache is still fresh.
        int mapMode = SwitchConfig.getMapMode();

        /**
         * 缓存超过一天或开关为1时从服务器获取，否则读取缓存
         */
        if (deltaTime > oneDay || mapMode == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", UnicornConfig.getAppKey());
            HttpClient.get("/webapi/emoji/emojiPackage/map", params, new RequestCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    try {
                        AbsUnicornLog.i("YSFClient", "/webapi/emoji/emojiPackage/map content= " + response);
                        JSONObject json = JsonUtils.parse(response);
                        // Here an unparseable body counts as success with an empty list, not as
                        // code 500 as in the login calls.
                        if (json == null) {
                            callback.onSuccess(emojiPackages);
                            return;
                        }

                        int errorCode = JsonUtils.getInt(json, "code");
                        if (errorCode == 200) {
                            JSONArray result = JsonUtils.getArray(json, "result");
                            if (result == null) {
                                callback.onSuccess(emojiPackages);
                                return;
                            }

                            for (int i = 0; i < result.length(); i++) {
                                JSONObject obj = JsonUtils.getObject(result, i);
                                EmojiPackage emojiPackage = new EmojiPackage();
                                BeanMapper.map(emojiPackage, obj);
                                emojiPackages.add(emojiPackage);
                            }
                            // The cache is written only after every element has mapped. It stores
                            // the raw response for readEmojiPackagesFromCache to reparse, and the
                            // timestamp restarts the one-day window.
                            SdkPreferences.saveEmojiPackageCache(response);
                            SdkPreferences.saveEmojiPackageCacheTime(System.currentTimeMillis());
                            callback.onSuccess(emojiPackages);

                        } else {
                            // A non-200 body code is reported without falling back to the cache;
                            // only transport failures trigger the fallback.
                            callback.onFailed(errorCode);

                        }
                    } catch (Exception e) {
                        // A parse or mapping error is reported without a cache fallback and leaves
                        // the existing cache untouched.
                        callback.onException(e);
                        AbsUnicornLog.e("YSFClient", "/webapi/emoji/emojiPackage/map is exception", e);

                    }
                }

                @Override
                public void onFailed(int code) {
                    callback.onFailed(code);
                    AbsUnicornLog.i("YSFClient", "/webapi/emoji/emojiPackage/map is error code= " + code);

                    // The caller first gets onFailed and then a second notification from the cache
                    // read: onSuccess with cached or empty data, or onException.
                    readEmojiPackagesFromCache(callback, emojiPackages);
                }

                @Override
                public void onException(Throwable exception) {
                    callback.onException(exception);
                    AbsUnicornLog.e("YSFClient", "/webapi/emoji/emojiPackage/map", exception);

                    // As with onFailed, the exception is reported first and the cache read then
                    // delivers a second notification to the same callback.
                    readEmojiPackagesFromCache(callback, emojiPackages);
                }
            });
        } else {
            readEmojiPackagesFromCache(callback, emojiPackages);
        }
    }


    /**
     * 留言指引字段
     */
    public static void getLeaveCustomFields(String bid, long groupId, final RequestCallback<List<LeaveCustomField>> callback) {
        // The group id is sent as a decimal string, and the platform is fixed to "Android" under
        // the lowercase key "fromtype".
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", UnicornConfig.getAppKey());
        params.put("bid", bid);
        params.put("groupid", String.valueOf(groupId));
        params.put("fromtype", "Android");
        // Created outside the handler, so a missing "result" array still yields onSuccess with an
        // empty list.
        final List<LeaveCustomField> leaveCustomFields = new ArrayList<>();
        HttpClient.get("/webapi/user/getLeaveCustomfield", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // Unlike the other handlers, parsing runs without a try block, so exceptions
                // thrown here propagate out of onSuccess instead of reaching callback.onException.
                AbsUnicornLog.i("YSFClient", "/webapi/user/getLeaveCustomfield content= " + response);
                JSONObject json = JsonUtils.parse(response);
                int errorCode = JsonUtils.getInt(json, "code");
                if (errorCode == 200) {
                    JSONArray result = JsonUtils.getArray(json, "result");
                    if (result == null) {
                        callback.onSuccess(leaveCustomFields);
                        return;
                    }

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = JsonUtils.getObject(result, i);
                        LeaveCustomField leaveCustomField = new LeaveCustomField();
                        BeanMapper.map(leaveCustomField, obj);
                        leaveCustomFields.add(leaveCustomField);
                    }
                    callback.onSuccess(leaveCustomFields);

                } else {
                    callback.onFailed(errorCode);
                    AbsUnicornLog.i("YSFClient", "getModelResponseList is error errorcode=" + errorCode);
                }

            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
                AbsUnicornLog.i("YSFClient", "getModelResponseList is error errorCode= " + code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
                AbsUnicornLog.e("YSFClient", "getModelResponseList is exception", exception);
            }
        });
    }


    /**
     * 获取公司配置信息
     */
    public static void fetchCompanySettings(final String appKey, final String fromType, final String bundleId, final String lang, final long templateId, final RequestCallback<CompanySetting> callback) {
        // A single settings object is filled by whichever path answers, either the server response
        // or the cache.
        final CompanySetting companySetting = new CompanySetting();
        long updatedTimestamp = SdkPreferences.getCompanySettingCacheTime();

        long deltaTime = System.currentTimeMillis() - updatedTimestamp;
        long oneDay = 60 * 60 * 24 * 1000;

        int mapMode = SwitchConfig.getMapMode();
        /**
         * 缓存超过一天或开关为1时从服务器获取，否则读取缓存
         */
        if (deltaTime > oneDay || mapMode == 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("fromType", fromType);
            params.put("bundleid", bundleId);
            params.put("templateId", String.valueOf(templateId));
            // The language is sent only when non-empty, so an empty or null lang leaves the choice
            // to the server.
            if (!TextUtils.isEmpty(lang)) {
                params.put("lang", lang);
            }
            // Unlike most calls here, the parameters go as a POST rather than as a GET query.
            HttpClient.post("/webapi/sdk/setting", params, new RequestCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        AbsUnicornLog.i("YSFClient", "CompanySettingResponse response content= " + result);
                        JSONObject json = JsonUtils.parse(result);
                        int httpCode = JsonUtils.getInt(json, "code");
                        if (httpCode == 200 && json != null) {
                            JSONObject jsonObject = JsonUtils.getObjectField(json, "result");
                            // Presence flags are taken before mapping and override the mapped
                            // values, exactly as in fillCompanySettingFromCache, so cached and
                            // fresh settings resolve these three flags the same way.
                            final boolean hasShowNavBarNew = jsonObject.has("showNavBarNew");
                            final boolean hasShowVisitorPortrait = jsonObject.has("showVisitorPortrait");
                            final boolean hasShowStaffPortrait = jsonObject.has("showStaffPortrait");
                            BeanMapper.map(companySetting, jsonObject);
                            companySetting.setShowNavBarNew(hasShowNavBarNew);
                            companySetting.setShowVisitorPortrait(hasShowVisitorPortrait);
                            companySetting.setShowStaffPortrait(hasShowStaffPortrait);
                            // The raw response is cached only for a 200 reply, and its timestamp
                            // restarts the one-day window.
                            SdkPreferences.saveCompanySettingCache(result);
                            SdkPreferences.saveCompanySettingCacheTime(System.currentTimeMillis());
                            callback.onSuccess(companySetting);

                        } else {
                            // A non-200 body code does not fall back to the cache; only transport
                            // failures do.
                            callback.onFailed(httpCode);
                            AbsUnicornLog.i("YSFClient", "getModelResponseList is error errorCode= " + httpCode);
                        }
                    } catch (Exception e) {
                        callback.onException(e);
                    }

                }

                @Override
                public void onFailed(int code) {
                    callback.onFailed(code);
                    AbsUnicornLog.i("YSFClient", "getModelResponseList is error" + code);
                    // The caller receives onFailed with the transport code and then a second
                    // notification from the cache: onSuccess with cached settings, or onFailed(-1)
                    // when nothing is cached.
                    fillCompanySettingFromCache(callback, "showNavBarNew", "showVisitorPortrait", "showStaffPortrait", companySetting);
                }

                @Override
                public void onException(Throwable exception) {
                    callback.onException(exception);
                    AbsUnicornLog.e("YSFClient", "getModelResponseList is exception", exception);
                    fillCompanySettingFromCache(callback, "showNavBarNew", "showVisitorPortrait", "showStaffPortrait", companySetting);
                }
            });
        } else {

            fillCompanySettingFromCache(callback, "showNavBarNew", "showVisitorPortrait", "showStaffPortrait", companySetting);
        }

    }


    /**
     * 获取用户的未读消息
     *
     * @param params 入参
     */
    public static void fetchUnreadMessageHistory(Map<String, String> params, final RequestCallback<JSONArray> callback) {
        // The caller's parameter map is passed to the GET unchanged; this method adds nothing to
        // it.
        HttpClient.get("/webapi/sdk/user/message/history", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                AbsUnicornLog.i("YSFClient", "服务端返回未读消息的 json= " + json);

                JSONObject obj = JsonUtils.parse(json);
                if (obj == null) {
                    // An unparseable body is reported as code 500.
                    callback.onFailed(500);
                    return;
                }
                if (JsonUtils.getInt(obj, "code") != 200) {
                    // Any non-200 body code is forwarded as the failure code.
                    callback.onFailed(JsonUtils.getInt(obj, "code"));
                    return;
                }

                // Unlike the list fetchers, there is no null check here, so a missing "result"
                // array is handed to onSuccess as returned by getArray.
                JSONArray result = JsonUtils.getArray(obj, "result");
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    /**
     * 上传诊断日志
     *
     * @param url        文件存储url
     */
    public static void uploadPulseLog(String url, String deviceId, long size, String deviceName, String status, String errMsg, String taskId, final RequestCallback<Integer> callback) {
        HashMap<String, String> params = new HashMap<>(7);
        // Only the exact status "finish" sends the file details with status "1". Any other status,
        // including null, sends status "2" with the error message and no file url or size.
        if ("finish".equals(status)) {
            params.put("deviceName", deviceName);
            params.put("deviceId", deviceId);
            params.put("fileSize", String.valueOf(size));
            params.put("fileUrl", url);
            params.put("status", "1");
            params.put("taskId", taskId);
        } else {
            params.put("deviceName", deviceName);
            params.put("deviceId", deviceId);
            params.put("status", "2");
            params.put("errorMsg", errMsg);
            params.put("taskId", taskId);
        }
        // The report is sent as form parameters to a path outside /webapi.
        HttpClient.post("/nuwa/api/log/report", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = JsonUtils.parse(json);
                    if (obj == null) {
                        callback.onFailed(500);
                    } else {
                        int ret = JsonUtils.getInt(obj, "code");
                        if (ret == 200) {
                            // On success the callback receives the code 200 itself, since the body
                            // carries no other payload here.
                            callback.onSuccess(ret);
                        } else {
                            AbsUnicornLog.i("YSFClient", "HTTP upload pulse file error, code= " + ret);
                            callback.onFailed(ret);
                        }
                    }
                } catch (Throwable e) {
                    callback.onException(e);
                    AbsUnicornLog.e("YSFClient", "upload pulse file is exception", e);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }


    /**
     * 判断是否需要返回视频通信协议地址
     */
    public static void getVideoProtocolUrl(String appKey, String deviceId, String foreignId, final RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("deviceId", deviceId);
        if (!TextUtils.isEmpty(foreignId)) {
            params.put("foreignId", foreignId);
        }
        HttpClient.get("/webapi/user/video/protocol/check.action", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = JsonUtils.parse(json);
                    int ret = JsonUtils.getInt(obj, "code");
                    if (ret == 200) {
                        // The url is read from the "result" object; a missing object or field is
                        // handled by JsonUtils, and any exception it throws reaches onException
                        // through the catch below.
                        String protocolUrl = JsonUtils.getString(JsonUtils.getObjectField(obj, "result"), "protocolUrl");
                        callback.onSuccess(protocolUrl);
                    } else {
                        AbsUnicornLog.i("YSFClient", "get video protocol error, code= " + ret);
                        callback.onFailed(ret);
                    }
                } catch (Throwable e) {
                    AbsUnicornLog.e("YSFClient", "get video protocol is catch", e);
                    callback.onException(e);
                }
            }

            @Override
            public void onFailed(int code) {
                AbsUnicornLog.i("YSFClient", "get video protocol error, code= " + code);
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                AbsUnicornLog.e("YSFClient", "get video protocol is catch", exception);
                callback.onException(exception);
            }
        });
    }



    /**
     * 搜索咨询意向
     *
     * @param sessionId  会话ID
     * @param keyword    搜索关键词
     * @param callback   回调
     */
    public static void searchConsultancy(long sessionId, String keyword, final RequestCallback<List<ConsultancyItem>> callback) {
        // The app key goes in the query string while the search fields go in the JSON body.
        String url = "/webapi/user/consultancy/list?appKey=" + UnicornConfig.getAppKey();
        JSONObject object = new JSONObject();
        try {
            object.put("sessionId", sessionId);
        } catch (JSONException ignore) {
        }
        try {
            // A null keyword removes the key from the body, because org.json's put drops null
            // values.
            object.put("keyword", keyword);
        } catch (JSONException ignore) {
        }

        RequestCallback<String> responseCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String param) {
                try {
                    AbsUnicornLog.i("YSFClient", "searchConsultancy response: " + param);
                    JSONObject json = JsonUtils.parse(param);
                    // An unparseable body is reported as code 500, the same as in fetchLoginData.
                    if (json == null) {
                        callback.onFailed(500);
                        return;
                    }
                    int errorCode = JsonUtils.getInt(json, "code");
                    if (errorCode == 200) {
                        List<ConsultancyItem> resultList = new ArrayList<>();

                        // 解析应答结果
                        JSONObject resultJson = JsonUtils.getObjectField(json, "result");
                        // A missing "result" object or "list" array still yields onSuccess with an
                        // empty list, never a failure.
                        if (resultJson != null) {
                            JSONArray itemArray = JsonUtils.getArray(resultJson, "list");
                            if (itemArray != null) {
                                for (int i = 0; i < itemArray.length(); i++) {
                                    // This local is the list element and shadows the request body
                                    // of the same name declared in the enclosing method.
                                    JSONObject object = JsonUtils.getObject(itemArray, i);
                                    ConsultancyItem consultancyItem = new ConsultancyItem();
                                    BeanMapper.map(consultancyItem, object);
                                    resultList.add(consultancyItem);
                                }
                            }

                        }
                        callback.onSuccess(resultList);
                    } else {
                        AbsUnicornLog.i("YSFClient", "searchConsultancy error, code: " + errorCode);
                        callback.onFailed(errorCode);
                    }
                } catch (Exception e) {
                    AbsUnicornLog.e("YSFClient", "searchConsultancy parse exception", e);
                    callback.onException(e);
                }
            }

            @Override
            public void onFailed(int code) {
                AbsUnicornLog.i("YSFClient", "searchConsultancy request failed, code: " + code);
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                AbsUnicornLog.e("YSFClient", "searchConsultancy request exception", exception);
                callback.onException(exception);
            }
        };
        HttpClient.postJson(url, object.toString(), responseCallback);
    }
}
