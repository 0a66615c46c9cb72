/*
 * Forwards WebView page events to every listener in PageListenerRegistry, and does nothing while
 * the registry's enabled flag is false.
 */
package com.bytedance.sdk.bridge.js.pagelistener

import android.graphics.Bitmap
import android.webkit.WebView

object PageEventDispatcher {
    fun shouldInterceptUrl(view: WebView, url: String): Boolean {
        if (!PageListenerRegistry.enabled) {
            return false
        }
        var result = false
        for (listener in PageListenerRegistry.listeners) {
            // The OR short-circuits, so once a listener returns true the later listeners are not
            // asked and the result stays true.
            result = result || listener.shouldInterceptUrl(view, url)
        }
        return result
    }

    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (PageListenerRegistry.enabled) {
            for (listener in  PageListenerRegistry.listeners) {
                 listener.onPageStarted(view, url, favicon)
            }
        }
    }
}
