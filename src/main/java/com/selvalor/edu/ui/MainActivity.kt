/*
 * Hosts the app's WebView screen: it loads a start URL, answers the page's file-input requests and
 * handles back navigation. A file request from the page stores its callback and select mode. It
 * then goes either to an image-source dialog (camera or gallery) or to the system document picker.
 * Each result path shown ends in deliverUris, which answers the page and clears the stored state.
 * Back presses walk web history and exit only on a quick second press when this is the sole
 * tracked activity, while the Launcher companion opens URLs in a live instance or starts a new
 * one.
 */
package com.selvalor.edu.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.selvalor.edu.ImageEngineProvider
import com.selvalor.edu.R
import com.selvalor.edu.ScanCallback
import com.selvalor.edu.config.AppInfo.AppConstants
import com.selvalor.edu.media.RouteUtil
import com.selvalor.edu.media.ToastUtil
import com.selvalor.edu.media.browser.ExternalBrowser
import com.selvalor.edu.utils.ActivityTracker
import java.io.File

class MainActivity : AppCompatActivity() {

    /**
     * Created lazily on the first showSelectDialog call and reused for later requests.
     */
    private var imageDialog: ImageSourceDialog? = null
    /**
     * The page's pending file-input callback; set when a chooser opens and cleared by deliverUris,
     * so a request is answered at most once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var backPressedOnce = false
    /**
     * Starts at construction time, so a back press within 3 s of launch takes the toast branch
     * straight away.
     */
    private var lastBackPressTime = System.currentTimeMillis()
    private var singleSelect = true
    /**
     * Matched as substrings of the page's accept types, not as exact file extensions.
     */
    private val supportedExtensions =
        arrayOf("png", "jpeg", "mp4", "mov", "video", "m3u8", "3gp", "mkv", "heic", "heif")

    /**
     * Looks the view up again on every access instead of caching it.
     */
    val webView: WebView
        get() = findViewById<MyWebView>(R.id.mWebView)

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        findViewById<MyWebView>(R.id.mWebView).setupWebView(findViewById(R.id.mProgressBar)) { filePathCallback, singleSelect, acceptTypes ->
            this.filePathCallback = filePathCallback
            this.singleSelect = singleSelect
            // Example: accept type "image/png" contains "png", so the camera/gallery dialog opens;
            // "application/pdf" matches nothing and goes to the document path, as does an empty
            // accept-type array.
            if (supportedExtensions.any { ext -> acceptTypes.any { it.contains(ext) } }) {
                showSelectDialogWithPermissionCheck()
            } else {
                selectFileExceptImageVideoWithPermissionCheck(arrayOf(*acceptTypes))
            }
        }
        JsBridgeManager.attach(webView, lifecycle)

        try {
            val url = AppConstants.homeUrl
            // A non-empty "url_tag" extra, as set by launchWithUrl, overrides the home URL;
            // MyWebView.loadUrl still drops either one unless it passes its https host check.
            intent.getStringExtra("url_tag").takeIf { !it.isNullOrEmpty() }.also {
                if (it == null) {
                    webView.loadUrl(url)
                } else {
                    webView.loadUrl(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openGallery() {
        // Gallery of all media types without a camera tile; a single-select request allows one
        // item and returns on tap, a multiple one allows up to 100.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .isCamera(false)
            .maxSelectNum(if (singleSelect) 1 else 100)
            .selectionMode(if (singleSelect) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
            .isSingleDirectReturn(true)
            .imageEngine(ImageEngineProvider.imageEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                    deliverUris(null)
                }

                override fun onResult(result: MutableList<LocalMedia>?) = convertMediaToUris(result)
            })
    }

    private fun openCamera() {
        // Image-only capture; cancelling answers the page with null so its file input is not left
        // waiting.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(ImageEngineProvider.imageEngine())
            .isUseCustomCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {
                    deliverUris(null)
                }

                override fun onResult(result: MutableList<LocalMedia>?) = convertMediaToUris(result)
            })
    }

    fun showFirstHintToast() {
        toast(R.string.select_files)
    }

    fun showSecondHintToast() {
        toast(R.string.select_other_files)
    }

    /**
     * Answers any pending request with null before the hint, so the page can start a new one.
     */
    fun clearCallbackAndShowFirstHint() {
        deliverUris(null)
        showFirstHintToast()
    }

    fun clearCallbackAndShowSecondHint() {
        deliverUris(null)
        showSecondHintToast()
    }

    // 显示对话框
    fun showSelectDialog() {
        if (imageDialog == null) {
            // Dialog buttons map to camera, gallery, or a null answer for cancel; other view ids
            // do nothing.
            imageDialog = ImageSourceDialog(this) {
                when (it.id) {
                    R.id.tv_camera -> {
                        openCamera()
                    }

                    R.id.tv_cancel -> deliverUris(null)
                    R.id.tv_photo -> {
                        openGallery()
                    }
                }
            }
        }
        System.out.println("cgg showSelectDialog()")

        imageDialog?.show()
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the camera result, read from the path stored in RouteUtil; a missing
        // path counts as a failed pick.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {//相机返回图片
            val path = RouteUtil.mCameraImagePath
            if (path != null) {
                val imageUri: Uri = Uri.fromFile(File(path))
                deliverUris(arrayOf(imageUri))
            } else {
                deliverUris(null)
                toast(R.string.pick_error)
            }
        } else if ((requestCode == 2) && (resultCode == Activity.RESULT_OK)) {//文档返回
            deliverUris(arrayOf(data!!.data!!))
        } else {
            // Cancelled results and any other request code answer the page with null.
            deliverUris(null)
        }
    }

    override fun onBackPressed() {
        // With more than one tracked activity, back behaves normally and the exit logic is
        // skipped.
        if (ActivityTracker.activities().size > 1) {
            super.onBackPressed()
            return
        }

        val currentTime = System.currentTimeMillis()
        val timeSinceLastBack = currentTime - lastBackPressTime
        // Example: a press at t=1000 arms the flag; a press at t=2500 (1500 ms later) exits, while
        // one at t=3500 (2500 ms later) takes the toast branch and re-arms.
        if (timeSinceLastBack < 2000 && backPressedOnce) {
            super.onBackPressed()
            return
        }

        // Within 3 s the press arms exit and still steps back in web history; after a longer pause
        // it only steps back and disarms.
        if (timeSinceLastBack < 3000) {
            ToastUtil.showCenterToast(this, "back again to exit")
            backPressedOnce = true
            lastBackPressTime = currentTime
            if (findViewById<MyWebView>(R.id.mWebView).canGoBack()) {
                findViewById<MyWebView>(R.id.mWebView).goBack()
            }
        } else {
            lastBackPressTime = currentTime
            backPressedOnce = false
            if (findViewById<MyWebView>(R.id.mWebView).canGoBack()) {
                findViewById<MyWebView>(R.id.mWebView).goBack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val currentTaskInfo = intent
        val action = currentTaskInfo.action
        // 非任务根且由桌面图标启动时，关闭重复的实例
        if (!isTaskRoot && (currentTaskInfo.hasCategory(Intent.CATEGORY_LAUNCHER)) && action != null && action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        initWebView()
    }

    override fun onDestroy() {
        // The WebView is torn down before super.onDestroy, while the view is still in the layout.
        findViewById<MyWebView>(R.id.mWebView)?.release()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also passes the request code and grants to the two-argument onRequestPermissionsResult
        // overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    fun openUrlExternal(url: String) {
        ExternalBrowser.open(this, url)
    }

    fun startScan(scanCallBack: ScanCallback) {
        CustomScannerActivity.startScan(this, scanCallBack)
    }

    fun loadUrl(url: String) {
        try {
            // Load failures are printed, not thrown, so callers such as openUrl see no error.
            findViewById<MyWebView>(R.id.mWebView)?.loadUrl(url)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // 点击H5上传文档按钮-回调
    fun startFileChooser(acceptTypes: Array<String>) {
        val docIntent = Intent(Intent.ACTION_GET_CONTENT)
        if (acceptTypes.size == 1) {
            docIntent.type = acceptTypes[0]
        } else {
            docIntent.type = "*/*"
        }
        docIntent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(docIntent, 2)
    }

    private fun convertMediaToUris(medias: MutableList<LocalMedia>?) {
        // A null or empty selection becomes a null answer; from Android Q on each path string is
        // parsed as a URI as is, before Q it is wrapped as a file URI.
        val uris = if (medias.isNullOrEmpty()) null else {
            medias.map { localMedia ->
                val path = localMedia.path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(path) else Uri.fromFile(
                    File(path)
                )
            }.toTypedArray()
        }
        deliverUris(uris)
    }

    private fun deliverUris(uris: Array<Uri>?) {
        // Sends the array, or null, to the pending callback if there is one, then clears it and
        // resets to single-select so the next request starts fresh.
        uris?.let { filePathCallback?.onReceiveValue(it) } ?: filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        singleSelect = true
    }

    companion object Launcher {
        fun openUrl(context: Context, url: String) {
            // Reuses the top activity when it is a MainActivity that is not finishing, loading the
            // URL in place.
            val activity = ActivityTracker.topActivity
            if (activity != null && !activity.isFinishing && activity is MainActivity) {
                activity.loadUrl(url)
            } else {
                launchWithUrl(context, url)
            }
        }

        fun launchWithUrl(context: Context, url: String) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets this start from a non-activity context; the URL travels as "url_tag"
            // and is read in initWebView.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("url_tag", url)
            context.startActivity(intent)
        }
    }
}
