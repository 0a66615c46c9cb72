/*
 * A WebView that configures itself in setupWebView, which must run before loading so settings,
 * clients, the chooser callback and the user agent are in place. Programmatic loads pass through
 * loadUrl, which admits only https URLs whose host ends in a listed suffix. Links with non-http
 * schemes and downloads are handed to other apps by VIEW intents, and bridge URLs to
 * JsBridgeManager. release tears the view down and must be the last call on it.
 */
package com.selvalor.edu.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.selvalor.edu.R

class MyWebView : WebView {
    companion object {
        /**
         * Suffixes matched against the URL host; each starts with a dot, so only subdomains of
         * these names pass.
         */
        private val trustedHosts = listOf(
            ".gateway-a.example", ".cdn-b.example", ".api-c.example", ".intranet.example", ".studymate.example"
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(
        progressBar: ProgressBar,
        onShowFileChooser: (ValueCallback<Array<Uri>>?, Boolean, Array<out String>) -> Unit,
    ) {
        settings.apply {
            javaScriptCanOpenWindowsAutomatically = true // javaScript 打开新窗口
            useWideViewPort = true //适配屏幕
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            // 开启定位功能
            setGeolocationEnabled(true)
            setAppCacheEnabled(true)
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            // 设置WebView的层类型为硬件加速
            this@MyWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // The default agent string is kept and " StudyMate" is appended to it.
            val uaString = userAgentString
            userAgentString = "$uaString StudyMate"
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val tip = "cgg onPageFinished() url:$url"
                System.out.println(tip)
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest, error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures raise a toast; subresource errors are ignored. Timeouts
                // show a long toast, connect and host-lookup errors a short one, other codes none.
                if (request.isForMainFrame()) {
                    val tip = "cgg onReceivedError() errorCode:${error}.errorCode"
                    System.out.println(tip)
                    when (error.errorCode) {
                        ERROR_TIMEOUT -> {
                            Toast.makeText(context, R.string.load_error, Toast.LENGTH_LONG).show()
                        }

                        ERROR_CONNECT, ERROR_HOST_LOOKUP -> {
                            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                // 如果打开地址不是http/https协议，说明是第三方应用的地址，直接跳转
                if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        viewIntent.setComponent(null)
                        viewIntent.setSelector(null)
                        context.startActivity(viewIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                // The default implementation forwards to the String overload below, so http(s)
                // links still get the bridge check.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // 全局 Scheme 监听和拦截
            override fun shouldOverrideUrlLoading(view: WebView?, urlNewString: String?): Boolean {
                // Bridge URLs return the bridge handler's result; every other URL returns false
                // and loads in place.
                return if (urlNewString != null && JsBridgeManager.isBridgeUrl(urlNewString)) {
                    JsBridgeManager.handleBridgeUrl(view!!, urlNewString, null)
                } else false
            }

        }
        webChromeClient = ProgressChromeClient(progressBar, onShowFileChooser)

        setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?,
                contentLength: Long
            ) {
                // 启动第三方应用或浏览器进行下载
                val downloadIntent = Intent(Intent.ACTION_VIEW)
                // Nothing is saved here; the URL is offered to whichever app handles it, and a
                // missing handler is only printed.
                downloadIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                downloadIntent.setData(Uri.parse(url))
                try {
                    context.startActivity(downloadIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun loadUrl(url: String?) {
        // Only loadUrl(String) calls are filtered here; link navigation goes through
        // shouldOverrideUrlLoading instead.
        if (isAllowedUrl(url)) {
            super.loadUrl(url!!)
        }
    }

    /**
     * Loading stops and JavaScript is disabled before destroy, after which the view cannot be
     * used.
     */
    fun release() {
        stopLoading()
        onPause()
        settings.javaScriptEnabled = false
        clearHistory()
        removeAllViews()
        destroy()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet) : super(context, set)
    constructor(context: Context, set: AttributeSet, i: Int) : super(context, set, i)

    private fun isAllowedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (url.startsWith("https")) {
            for (allowHost in trustedHosts) {
                if (Uri.parse(url).host?.endsWith(allowHost) == true) {
                    return true
                }
            }
            return false
        }
        return false
    }
}
