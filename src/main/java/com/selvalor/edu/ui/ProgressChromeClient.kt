/*
 * Load percentage drives the progress bar, and chooser requests are reduced to callback, select
 * mode and accept types for the lambda MainActivity passes in.
 */
package com.selvalor.edu.ui

import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.annotation.RequiresApi

/**
 * Handles progress updates and file chooser requests triggered by the web page.
 */
class ProgressChromeClient(
    private val progressBar: ProgressBar,
    private val onShowFileChooser: (ValueCallback<Array<Uri>>?, Boolean, Array<out String>) -> Unit,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // At 100 the bar hides; any lower value shows it at that value.
        if (newProgress == 100) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = newProgress
        }
        super.onProgressChanged(view, newProgress)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        val acceptTypes = fileChooserParams.acceptTypes
        // MODE_OPEN asks for one file; multiple and save modes count as not single.
        val singleSelect = fileChooserParams.mode == FileChooserParams.MODE_OPEN
        onShowFileChooser(filePathCallback, singleSelect, acceptTypes)
        // True tells WebView the callback will be answered, so the lambda's side must call it,
        // even with null.
        return true
    }
}
