/*
 * Global list of page listeners and the switch that gates dispatch, which starts off.
 */
package com.bytedance.sdk.bridge.js.pagelistener

object PageListenerRegistry {
    val listeners = mutableListOf<PageListener>()
    var enabled = false
}
