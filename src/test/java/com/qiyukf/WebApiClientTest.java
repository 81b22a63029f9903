/*
 * Runs WebApiClient against a WebApiServer on a free port; before each test Unicorn.init points
 * serverAddress at it and map mode is reset to 0. Every call reports through a RequestCallback,
 * and events collects its first n notifications into one list. This lets a test compare, in order,
 * success values, failures written as "F" + code, and exceptions. The tests check login per
 * device, parsed payloads, what the server recorded from reports, and server error codes. They
 * also check how the emoji and company-setting caches in SdkPreferences serve a fresh entry, are
 * bypassed when stale, and how map mode 1 delivers the failure first and then the cached value.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.stub.WebApiServer;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.protocol.attach.model.ConsultancyItem;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebApiClientTest {

    private static final String KEY = "demo-app-key";
    /**
     * 2 × 86,400,000 = 172,800,000 ms. Subtracting it from the current time makes a saved cache
     * time old enough that the server is used again.
     */
    private static final long TWO_DAYS = 2 * 86400000L;

    /**
     * Lets a test pass any WebApiClient call as a lambda that takes the callback, which events
     * then supplies.
     */
    private interface Call {
        void run(RequestCallback callback);
    }

    private WebApiServer server;

    @Before
    public void setUp() throws Exception {
        server = WebApiServer.start(0);
        init(KEY, server.getAddress());
        SwitchConfig.setMapMode(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calling this mid-test swaps the key or base address for later calls, which simulates a wrong
     * key, a missing path or another server.
     */
    private static void init(String appKey, String address) {
        YSFOptions options = new YSFOptions();
        options.serverAddress = address;
        options.appSecretKey = "demo-app-secret";
        Unicorn.init(RuntimeEnvironment.getApplication(), appKey, options);
    }

    /** The call's first n notifications: the value, "F" + code, or the exception. */
    private static List<Object> events(int n, Call call) throws InterruptedException {
        // Copy-on-write because callbacks may add from another thread while the test thread reads.
        List<Object> events = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(n);
        call.run(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object param) {
                events.add(param);
                latch.countDown();
            }

            @Override
            public void onFailed(int code) {
                events.add("F" + code);
                latch.countDown();
            }

            @Override
            public void onException(Throwable exception) {
                events.add(exception);
                latch.countDown();
            }
        });
        // Fails if fewer than n notifications arrive within 10 seconds. A later notification can
        // still be added to the returned list.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        return events;
    }

    @SuppressWarnings("unchecked")
    private static <T> T one(Call call) throws InterruptedException {
        // The unchecked cast means a wrong expected type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) events(1, call).get(0);
    }

    @Test
    public void loginGivesAccountPerDeviceAndCrmInfoReachesServerDecrypted() throws Exception {
        LoginResult first = one(c -> WebApiClient.fetchLoginData(KEY, "dev1", c));
        LoginInfo info = first.getLoginInfo();
        assertTrue(first.isPush() && info.getToken().length() > 0);
        // Login also stores a bid in SdkPreferences, which is the value passed later as the bid of
        // getLeaveCustomFields.
        assertEquals("demo-bid", SdkPreferences.getBid());
        // The same device logging in twice gets the same account, and a second device gets a
        // different one.
        LoginResult again = one(c -> WebApiClient.fetchLoginData(KEY, "dev1", c));
        assertEquals(info.getAccount(), again.getLoginInfo().getAccount());
        LoginResult other = one(c -> WebApiClient.fetchLoginData(KEY, "dev2", c));
        assertNotEquals(info.getAccount(), other.getLoginInfo().getAccount());

        String crm = "[{\"key\":\"real_name\",\"value\":\"Li Lei\"}]";
        LoginResult crmLogin = one(c -> WebApiClient.fetchCrmData(KEY, "dev1", "user7", crm, "auth", c));
        assertTrue(crmLogin.getLoginInfo().getToken().length() > 0);
        // The server records CRM info per user id, and it must equal the text passed to
        // fetchCrmData.
        assertEquals(crm, server.getCrmInfo("user7"));
    }

    @Test
    public void emojiPackagesAndCompanySettingsComeFromServerAndAreCached() throws Exception {
        List<UserEmojiPackage> mine = one(WebApiClient::fetchUserEmojiPackages);
        assertEquals(12, mine.get(0).getCount());
        List<EmojiPackage> all = one(WebApiClient::fetchEmojiPackages);
        assertEquals("http://127.0.0.1/emoji/12", all.get(1).getUrl());
        // A successful fetch also writes the response to the cache, checked here by finding a
        // known package name in it.
        assertTrue(SdkPreferences.getEmojiPackageCache().contains("Seasons"));
        CompanySetting setting = one(c -> WebApiClient.fetchCompanySettings(KEY, "Android", "app", "en", 0, c));
        assertEquals("Demo Shop", setting.getCompanyName());
        assertTrue(setting.isShowNavBarNew() && setting.isShowStaffPortrait() && !setting.isShowVisitorPortrait());
        assertTrue(SdkPreferences.getCompanySettingCache().contains("Demo Shop"));
    }

    @Test
    public void formsSessionProtocolHistoryAndSearchFollowTheRequest() throws Exception {
        PreInquiryForm form = one(c -> WebApiClient.getPreInquiryForm(KEY, 7, c));
        assertEquals(List.of("name", "phone"), form.getFields());
        // A form id the server does not know ends in onFailed(404), recorded as "F404".
        assertEquals("F404", one(c -> WebApiClient.getPreInquiryForm(KEY, 8, c)));
        // Logs dev1 in before its session query. dev9 never logged in and gets 404.
        one(c -> WebApiClient.fetchLoginData(KEY, "dev1", c));
        PreSessionInfo session = one(c -> WebApiClient.getPreSessionInfo("dev1", null, c));
        assertEquals(9001, session.getSessionId());
        assertEquals("F404", one(c -> WebApiClient.getPreSessionInfo("dev9", null, c)));
        List<LeaveCustomField> fields = one(c -> WebApiClient.getLeaveCustomFields("demo-bid", 4, c));
        assertEquals("Phone", fields.get(0).getName());
        assertEquals("http://127.0.0.1/protocol/video.html", one(c -> WebApiClient.getVideoProtocolUrl(KEY, "dev1", null, c)));
        // History parameters go in as a map, and the result is the raw JSONArray.
        JSONArray history = one(c -> WebApiClient.fetchUnreadMessageHistory(Map.of("appKey", KEY, "deviceId", "dev1"), c));
        assertEquals("m2", history.getJSONObject(1).getString("msgId"));
        List<ConsultancyItem> found = one(c -> WebApiClient.searchConsultancy(1, "Refund", c));
        assertEquals(3, found.get(1).getId());
        // Searching "Refund" on page 1 returns exactly two items, and the second has id 3.
        assertEquals(2, found.size());
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        // This report has no callback, so the loop below polls the server record up to 200 × 50 ms
        // = 10 s.
        WebApiClient.reportAccessHistory(KEY, "dev1", "http://shop/item/1", "Item 1");
        assertEquals(List.of(200), events(1, c -> WebApiClient.uploadPulseLog("http://f/log.zip", "dev1", 2048, "Pixel", "finish", null, "t1", c)));
        assertEquals("http://f/log.zip", server.getPulseLogs().get(0).get("fileUrl"));
        for (int i = 0; i < 200 && server.getAccessHistory().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("http://shop/item/1", server.getAccessHistory().get(0).get("uri"));
    }

    @Test
    public void wrongAppKeyEndsInServerCode() throws Exception {
        init("other-key", server.getAddress());
        assertEquals("F403", one(WebApiClient::fetchUserEmojiPackages));
        assertEquals("F403", one(c -> WebApiClient.fetchLoginData("other-key", "dev1", c)));
    }

    @Test
    public void httpFailureAndUnparsableBody() throws Exception {
        // Appending /missing to the base address sends every request to a path the server answers
        // with 404.
        init(KEY, server.getAddress() + "/missing");
        assertEquals(List.of("F404"), events(1, c -> WebApiClient.getPreSessionInfo("dev1", null, c)));

        // Answers every path with 200 and an HTML body, which gives a reply that is not JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>down</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            init(KEY, "http://127.0.0.1:" + page.getAddress().getPort());
            // With the unparsable body, login fails with 500, while the emoji fetch succeeds with
            // an empty list and writes no cache.
            assertEquals("F500", one(c -> WebApiClient.fetchLoginData(KEY, "dev1", c)));
            assertEquals(List.of(List.of()), events(1, WebApiClient::fetchEmojiPackages));
            assertNull(SdkPreferences.getEmojiPackageCache());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void emojiCacheOfOneDay() throws Exception {
        // A cache saved with the current time counts as fresh, so the fetch answers from it even
        // though the address now gives 404.
        SdkPreferences.saveEmojiPackageCache("{\"code\":200,\"result\":[{\"id\":99,\"name\":\"Cached\"}]}");
        SdkPreferences.saveEmojiPackageCacheTime(System.currentTimeMillis());
        init(KEY, server.getAddress() + "/missing");
        List<EmojiPackage> fresh = one(WebApiClient::fetchEmojiPackages);
        assertEquals(99, fresh.get(0).getId());
        SwitchConfig.setMapMode(1);
        // In map mode 1 the call reports twice: first the server failure, then the cached list.
        List<Object> fallback = events(2, WebApiClient::fetchEmojiPackages);
        assertEquals("F404", fallback.get(0));
        assertEquals(99, ((List<EmojiPackage>) fallback.get(1)).get(0).getId());

        SwitchConfig.setMapMode(0);
        // With the cache time two days old and a working server, the result comes from the server
        // (id 11), not the cache (id 99).
        SdkPreferences.saveEmojiPackageCacheTime(System.currentTimeMillis() - TWO_DAYS);
        init(KEY, server.getAddress());
        List<EmojiPackage> expired = one(WebApiClient::fetchEmojiPackages);
        assertEquals(11, expired.get(0).getId());
    }

    @Test
    public void companySettingCacheOfOneDay() throws Exception {
        Call fetch = c -> WebApiClient.fetchCompanySettings(KEY, "Android", "app", null, 0, c);
        init(KEY, server.getAddress() + "/missing");
        // With no cache and a failing server, two failures arrive: 404, then -1.
        assertEquals(List.of("F404", "F-1"), events(2, fetch));
        SdkPreferences.saveCompanySettingCache("{\"code\":200,\"result\":{\"companyName\":\"Cached\",\"showVisitorPortrait\":0}}");
        SdkPreferences.saveCompanySettingCacheTime(System.currentTimeMillis());
        CompanySetting fresh = one(fetch);
        // The fresh cached JSON is parsed into a CompanySetting without reaching the server.
        assertTrue(fresh.getCompanyName().equals("Cached") && fresh.isShowVisitorPortrait() && !fresh.isShowNavBarNew());
        SwitchConfig.setMapMode(1);
        List<Object> fallback = events(2, fetch);
        assertEquals("F404", fallback.get(0));
        assertEquals("Cached", ((CompanySetting) fallback.get(1)).getCompanyName());

        SwitchConfig.setMapMode(0);
        // A stale cache plus a working server returns the server's "Demo Shop".
        SdkPreferences.saveCompanySettingCacheTime(System.currentTimeMillis() - TWO_DAYS);
        init(KEY, server.getAddress());
        assertEquals("Demo Shop", ((CompanySetting) one(fetch)).getCompanyName());
    }
}
