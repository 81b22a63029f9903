/*
 * Calls the four JS-facing IndexKt functions, and the test passes if none of them throws.
 */
package com.qiyukf;

import org.junit.Test;

import uts.sdk.modules.dxdGdtAction.IndexKt;

public class UtsModuleTest {

    @Test
    public void adActionCallsFromJsAreAcceptedAsNoOps() {
        IndexKt.initializeByJs();
        IndexKt.logStartAppByJs();
        IndexKt.logRegisterByJs();
        IndexKt.logPurchaseByJs("order-1");
    }
}
