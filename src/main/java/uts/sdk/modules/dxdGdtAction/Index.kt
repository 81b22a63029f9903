package uts.sdk.modules.dxdGdtAction

// No-op on this platform
val initialize = fun() { }

// No-op on this platform
val logStartApp = fun() { }

// No-op on this platform
val logRegister = fun() { }

// No-op on this platform
val logPurchase = fun(_orderId: String) { }

/**
 * The ByJs wrappers delegate to the no-op values above, so calls from JS do nothing here.
 */
fun initializeByJs() {
  initialize()
}

fun logStartAppByJs() {
  logStartApp()
}

fun logRegisterByJs() {
  logRegister()
}

/**
 * orderId is passed through but ignored, since logPurchase discards it.
 */
fun logPurchaseByJs(orderId: String) {
  logPurchase(orderId)
}
