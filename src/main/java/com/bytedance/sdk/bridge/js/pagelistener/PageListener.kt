/*
 * Callbacks a page listener can override; by default it intercepts no URL and ignores page starts.
 */
package com.bytedance.sdk.bridge.js.pagelistener

import android.graphics.Bitmap
import android.webkit.WebView

interface PageListener {
    fun shouldInterceptUrl(view: WebView, url: String): Boolean = false
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }
}
