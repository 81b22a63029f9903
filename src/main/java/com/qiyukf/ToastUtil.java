package com.qiyukf;

import android.widget.Toast;

import com.qiyukf.unicorn.UnicornConfig;

/**
 * Short toasts on the application context given to init; call on the main thread.
 */
public class ToastUtil {

    public static void showToast(int resId) {
        // Resources.getString throws NotFoundException for an id it does not have.
        showToast(UnicornConfig.getContext().getString(resId));
    }

    public static void showToast(String text) {
        Toast.makeText(UnicornConfig.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
