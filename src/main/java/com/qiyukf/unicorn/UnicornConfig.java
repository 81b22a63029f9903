/*
 * Holds, in static fields, what Unicorn.init was given plus a new SessionManager; every getter
 * returns null until init runs, and a later init replaces each value.
 */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * What init was given, and the session manager it started.
 */
public class UnicornConfig {

    private static Context context;
    private static String appKey;
    private static YSFOptions options;
    private static SessionManager sessionManager;

    public static void init(Context context, String appKey, YSFOptions options) {
        UnicornConfig.context = context;
        UnicornConfig.appKey = appKey;
        UnicornConfig.options = options;
        // A fresh SessionManager on every init, so one fetched before a second init is no longer
        // the one getSessionManager returns.
        UnicornConfig.sessionManager = new SessionManager();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }
}
