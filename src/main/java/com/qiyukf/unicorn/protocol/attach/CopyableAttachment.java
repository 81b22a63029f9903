package com.qiyukf.unicorn.protocol.attach;

import android.content.Context;

/**
 * A message whose text can be copied.
 */
public interface CopyableAttachment {
    /**
     * Returns the text that copying this message gives. The context is passed in with the call.
     */
    String getCopyText(Context context);
}
