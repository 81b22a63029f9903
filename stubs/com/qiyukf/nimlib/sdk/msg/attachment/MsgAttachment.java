// Stand-in for the IM SDK's MsgAttachment: what a custom message carries.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
