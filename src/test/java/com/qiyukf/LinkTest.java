/*
 * Each test starts a LinkServer on a free port and points YSFOptions.linkAddress at it before
 * Unicorn.init. The tests then check the frames that SyncTask and ConnectionManager.send produce:
 * service type, command subtype, key and the ordered value list. The last test checks that
 * ServiceRegistry consults the lookup function it was given.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;


import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.stub.LinkServer;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private LinkServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and getAddress reports the real one.
        server = LinkServer.start(0);
        YSFOptions options = new YSFOptions();
        options.linkAddress = server.getAddress();
        Unicorn.init(RuntimeEnvironment.getApplication(), "app-key", options);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void syncTaskSendsIdBatchAsCommand100OnService3() throws Exception {
        new SyncTask().sync(Arrays.asList(11L, 12L, 13L));
        LinkServer.Frame frame = server.next(5000);
        assertEquals(3, frame.type);
        assertEquals(100, frame.subType);
        // The values start with the id count, 3, followed by the ids in the order given.
        assertEquals(Arrays.asList(3, 11L, 12L, 13L), frame.values);

        new SyncTask().sync(Collections.emptyList());
        // An empty id list sends nothing, so no frame arrives within 300 ms.
        assertNull(server.next(300));
    }

    @Test
    public void taskMessageSendsPushRegistration() throws Exception {
        TaskMessage message = new TaskMessage();
        message.setAppKey("app-key");
        message.setTags(Arrays.asList("vip", "cn"));
        message.setAlias("alice");
        message.setToken("push-token");
        ConnectionManager.getInstance().send(message, null);
        LinkServer.Frame frame = server.next(5000);
        assertEquals(5, frame.type);
        assertEquals(8, frame.subType);
        assertEquals("app-key", frame.key);
        // The values are the tag count 2, each tag, then alias and token. The app key travels in
        // the key field, not in the values.
        assertEquals(Arrays.asList(2, "vip", "cn", "alice", "push-token"), frame.values);

        // a null tag list goes out as no tags; a callback reads the server's status back
        message.setTags(null);
        CompletableFuture<Integer> status = new CompletableFuture<>();
        ConnectionManager.getInstance().send(message, new RequestCallbackWrapper<Integer>() {
            @Override
            public void onResult(int code, Integer result, Throwable exception) {
                status.complete(result);
            }
        });
        // With tags null the count is 0 and no tag entries follow, so alias and token move up to
        // the second and third places.
        assertEquals(Arrays.asList(0, "alice", "push-token"), server.next(5000).values);
        // The callback's result is the status the server sent back, which is 200 here.
        assertEquals(200, (int) status.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void serviceRegistryAsksTheStoreItWasGiven() {
        CacheEntry entry = new CacheEntry("web", "https://example.invalid/chat");
        ServiceRegistry registry = new ServiceRegistry(
                Collections.singletonList(new Channel("1", "web")), key -> "web".equals(key) ? entry : null);
        assertSame(entry, registry.findEntry("web"));
        assertNull(registry.findEntry("app"));
        // getItems returns the channels given to the constructor.
        assertEquals("web", registry.getItems().get(0).getName());
    }
}
