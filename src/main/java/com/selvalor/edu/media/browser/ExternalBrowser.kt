package com.selvalor.edu.media.browser

import android.content.Context
import android.content.Intent
import android.net.Uri

object ExternalBrowser {
    /**
     * Opens the url in the app that handles it, a browser for web pages.
     */
    fun open(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        context.startActivity(intent)
    }
}
