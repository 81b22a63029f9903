package com.qiyukf.unicorn.protocol.attach.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The YsfCmd command id that an attachment travels under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CmdId {
    /**
     * getCmdId reads it through reflection, so it needs runtime retention, and toJson sends it as
     * "cmd".
     */
    int value();
}
