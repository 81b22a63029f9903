package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.AppConfigHolder;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.UnicornConfig;

/**
 * The library's entry: the embedding app calls init once, before anything else.
 */
public class Unicorn {

    public static boolean init(Context context, String appKey, YSFOptions options) {
        // A null context, or a null or empty appKey, refuses the init and leaves any earlier
        // config as it was.
        if (context == null || appKey == null || appKey.isEmpty()) {
            return false;
        }
        // A null options becomes a default one, so getOptions is not null after a successful init.
        YSFOptions config = options != null ? options : new YSFOptions();
        // Keeps the application context, so a passed Activity is not held.
        UnicornConfig.init(context.getApplicationContext(), appKey, config);
        // This is null when the options did not set appSecretKey.
        AppConfigHolder.getInstance().getConfig().setSecretKey(config.appSecretKey);
        return true;
    }

    /**
     * The newest message received from the customer service, or null.
     */
    public static IMMessage queryLastMessage() {
        return NIMClient.getService(MsgService.class).queryLastMessage();
    }
}
