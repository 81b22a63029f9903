/*
 * Drives the library end to end in one test. It starts the web and link servers, inits with both
 * addresses, logs in and lists emoji packages, then sends a message state for a session. It then
 * shows a streamed robot answer in a list and clicks its useful button, binds the IPC service and
 * posts an event to a registered task, sends a sync frame and calls the JS-facing module. Results
 * are printed, not asserted, so the test fails only on an exception or a timeout. Both servers
 * must be running before init, because init takes their addresses.
 */
package com.qiyukf.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qiyukf.IpcServer;
import com.qiyukf.LoginResult;
import com.qiyukf.EmojiPackage;
import com.qiyukf.ServerRequest;
import com.qiyukf.SyncTask;
import com.qiyukf.TaskCallback;
import com.qiyukf.TaskOptions;
import com.qiyukf.TaskRequest;
import com.qiyukf.WebApiClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IpcService;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.stub.LinkServer;
import com.qiyukf.stub.WebApiServer;
import com.qiyukf.uikit.session.MsgAdapter;
import com.qiyukf.uikit.session.helper.MessageStateHelper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import uts.sdk.modules.dxdGdtAction.IndexKt;

/**
 * Runs the library as an embedding app would, against the stand-ins on loopback:
 * mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Makes a RequestCallbackWrapper call blocking. The future completes with whatever value
     * onResult carries, whatever the code, so a failure does not throw here. get throws only if
     * nothing arrives within 10 seconds.
     */
    private static <T> T await(java.util.function.Consumer<RequestCallbackWrapper<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(new RequestCallbackWrapper<T>() {
            @Override
            public void onResult(int code, T value, Throwable exception) {
                result.complete(value);
                System.out.println("  code " + code + (exception != null ? ", " + exception : ""));
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        WebApiServer web = WebApiServer.start(0);
        LinkServer link = LinkServer.start(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSFOptions options = new YSFOptions();
        options.serverAddress = web.getAddress();
        options.linkAddress = link.getAddress();
        options.appSecretKey = "demo-app-secret";
        System.out.println("init: " + Unicorn.init(activity, "demo-app-key", options));

        LoginResult login = await(cb -> WebApiClient.fetchLoginData("demo-app-key", "device-1", cb));
        System.out.println("login: account " + login.getLoginInfo().getAccount() + ", push " + login.isPush());
        List<EmojiPackage> packages = await(WebApiClient::fetchEmojiPackages);
        for (EmojiPackage emojiPackage : packages) {
            System.out.println("emoji package: " + emojiPackage.getId() + " " + emojiPackage.getName());
        }

        String staff = "staff-1";
        // Registers session 9001 for this staff account with status 0, which gives
        // sendMessageState a session to report.
        UnicornConfig.getSessionManager().onSessionUpdate(staff, 9001, 0);
        MessageStateHelper.sendMessageState(staff);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // getSentContents reads back what MsgService recorded for the account; the click below
        // adds the entry read at index 1.
        System.out.println("message state sent: " + msgService.getSentContents(staff));

        RobotStreamAnswerAttachment answer = new RobotStreamAnswerAttachment();
        // The JSON sets the session id, client message id, generation status and an answer with
        // evaluation 1, which is read again after the click.
        answer.fromJson(new JSONObject("{\"sessionid\":9001,\"msgIdClient\":\"m-1\",\"answerGenerationStatus\":2,"
                + "\"questionAnswer\":{\"questionList\":[{\"content\":\"Refunds take 3 days, see https://example.invalid/refund\"}],"
                + "\"evaluation\":1}}"));
        ListView list = new ListView(activity);
        list.setAdapter(new MsgAdapter(activity, Collections.singletonList(new IMMessage(staff, answer, true))));
        activity.setContentView(list);
        // Idling the main looper runs posted work so the row exists before getChildAt(0). The
        // second idle finishes the click's posted work before results are read.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.ysf_robot_stream_useful).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("robot answer shown: " + list.getChildCount() + " row, rated: "
                + msgService.getSentContents(staff).get(1) + ", evaluation now " + answer.getQuestionAnswer().getEvaluation());

        // The binder from onBind goes through the Stub's asInterface, so the calls below use the
        // IPC interface rather than the service object.
        IpcServer ipc = IpcServer.Stub.asInterface(Robolectric.buildService(IpcService.class).create().get().onBind(new Intent()));
        ipc.registerTask(new TaskRequest("chat"), new TaskOptions(null), new TaskCallback.Stub() {
            @Override
            public void onEvent(String event, String data) {
                System.out.println("IPC event delivered: " + event + " " + data);
            }
        });
        // The request uses the same "chat" name as the task registered above.
        ipc.postEvent("message", "hello from the service", new ServerRequest("chat", null));

        new SyncTask().sync(Arrays.asList(101L, 102L));
        // next gives null when no frame arrives within 5 seconds, and reading frame.type would
        // then throw.
        LinkServer.Frame frame = link.next(5000);
        System.out.println("link received: service " + frame.type + ", command " + frame.subType + ", " + frame.values);

        IndexKt.initializeByJs();
        IndexKt.logStartAppByJs();
        IndexKt.logRegisterByJs();
        IndexKt.logPurchaseByJs("order-1");
        System.out.println("UTS module: four calls made");
        web.stop();
        link.stop();
    }
}
