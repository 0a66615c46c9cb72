/*
 * Tests how MainActivity wires its WebView, under Robolectric. It covers the first url loaded and
 * which urls are refused, the chrome client's progress bar and file chooser, main-frame errors,
 * non-http links and downloads, back handling and refused permissions. Every activity is created
 * through launch, which keeps its controller so tearDown destroys all of them after each test.
 * File-chooser answers go to one shared ValueCallback that appends to received, so tests check
 * both the delivered uris and how many answers arrived.
 */
package com.selvalor.edu.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.selvalor.edu.R
import com.selvalor.edu.config.AppInfo.AppConstants
import com.selvalor.edu.utils.ActivityTracker
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val application = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    private val received = mutableListOf<Array<Uri>?>()
    /**
     * A null answer is recorded as null in received, so a cancel or a refusal shows up as
     * listOf(null).
     */
    private val callback = ValueCallback<Array<Uri>?> { received.add(it) }

    /**
     * Destroys every activity the test launched so none outlives it.
     */
    @After
    fun tearDown() = controllers.forEach { it.destroy() }

    private fun launch(url: String? = null): MainActivity {
        val intent = Intent(application, MainActivity::class.java)
        url?.let { intent.putExtra("url_tag", it) }
        // setup() runs create, start and resume. Draining the looper afterwards lets work posted
        // during startup, such as the first page load, happen before the caller checks it.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controllers.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * A minimal main-frame GET request, enough for shouldOverrideUrlLoading and onReceivedError.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun chooseFile(activity: MainActivity, acceptType: String) {
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(acceptType)
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent(): Intent? = null
        }
        // Idled afterwards so the resulting dialog, picker or permission request exists before the
        // test looks for it.
        shadowOf(activity.webView).webChromeClient.onShowFileChooser(activity.webView, callback, params)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun grantFilePermissions() = shadowOf(application)
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    @Test
    fun loadsHomeUrlOrUrlTagAndOnlyTrustedHttpsUrls() {
        val home = launch()
        assertEquals(AppConstants.homeUrl, shadowOf(home.webView).lastLoadedUrl)
        // Mixed content is never allowed, so an https page cannot pull http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, home.webView.settings.mixedContentMode)
        val lessonUrl = "https://www.studymate.example/lesson/3"
        val activity = launch(lessonUrl)
        assertEquals(lessonUrl, shadowOf(activity.webView).lastLoadedUrl)
        // Neither plain http nor a host that only begins with the site's name replaces the loaded
        // url, so lastLoadedUrl stays lessonUrl.
        for (refused in listOf("http://m.studymate.example/", "https://m.studymate.example.evil.example/")) {
            activity.webView.loadUrl(refused)
            assertEquals(lessonUrl, shadowOf(activity.webView).lastLoadedUrl)
        }
    }

    @Test
    fun progressBarShowsProgressAndHidesAtHundred() {
        val activity = launch()
        val chromeClient = shadowOf(activity.webView).webChromeClient
        val progressBar = activity.findViewById<ProgressBar>(R.id.mProgressBar)
        // 100 hides the bar. Sending 40 afterwards shows it again with that progress, so the bar
        // switches both ways.
        chromeClient.onProgressChanged(activity.webView, 100)
        assertEquals(View.GONE, progressBar.visibility)
        chromeClient.onProgressChanged(activity.webView, 40)
        assertEquals(View.VISIBLE, progressBar.visibility)
        assertEquals(40, progressBar.progress)
    }

    @Test
    fun mainFrameLoadErrorsToastTheirMessage() {
        val activity = launch()
        val webViewClient = shadowOf(activity.webView).webViewClient
        // Each main-frame error code has its own text: a timeout toasts load_error and a failed
        // host lookup toasts net_error.
        for ((errorCode, message) in listOf(
            WebViewClient.ERROR_TIMEOUT to R.string.load_error,
            WebViewClient.ERROR_HOST_LOOKUP to R.string.net_error,
        )) {
            val error = object : WebResourceError() {
                override fun getErrorCode() = errorCode
                override fun getDescription(): CharSequence = "failed"
            }
            webViewClient.onReceivedError(activity.webView, request(AppConstants.homeUrl), error)
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun nonHttpLinksAndDownloadsStartViewIntents() {
        val activity = launch()
        val webView = activity.webView
        val appLink = "weixin://pay/1"
        // A non-http scheme is consumed (true) and opened as an ACTION_VIEW intent with the url as
        // data.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(appLink)))
        assertViewIntentStarted(activity, appLink)
        val fileUrl = "https://m.studymate.example/book.pdf"
        shadowOf(webView).downloadListener.onDownloadStart(fileUrl, "agent", "", "application/pdf", 10)
        assertViewIntentStarted(activity, fileUrl)
        // From here on, startActivity throws when no activity resolves the intent.
        shadowOf(application).checkActivities(true)
        // No app handles this scheme. Any exception escaping the listener would fail the test, and
        // the activity must not finish.
        shadowOf(webView).downloadListener.onDownloadStart("nohandler:book", "agent", "", "application/pdf", 10)
        assertFalse(activity.isFinishing)
    }

    private fun assertViewIntentStarted(activity: MainActivity, url: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    @Test
    fun backGoesBackInHistoryAndSecondBackWithinTwoSecondsFinishes() {
        val activity = launch()
        // ActivityTracker keeps activities from earlier launches, so all but this one are removed
        // before back is tested.
        ActivityTracker.activities().filter { it !== activity }.forEach { ActivityTracker.remove(it) }
        shadowOf(activity.webView).setCanGoBack(true)
        // While the WebView reports history, back calls goBack once and leaves the activity open.
        activity.onBackPressed()
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        // Pressed again at once, with history still reported, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imageInputOpensDialogWhoseAlbumAndCancelAnswerThePage() {
        grantFilePermissions()
        val activity = launch()
        chooseFile(activity, "image/png")
        val dialog = ShadowDialog.getLatestDialog() as ImageSourceDialog
        assertTrue(dialog.isShowing)
        // Cleared so the listener read below is the one set when the album entry is tapped.
        PictureSelectionConfig.listener = null
        dialog.findViewById<View>(R.id.tv_photo).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(PictureSelectorActivity::class.java.name, picker.component?.className)
        val picked = "content://media/external/images/media/7"
        // Plays the picker's result with one LocalMedia. Its path reaches the page as a
        // one-element uri array.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = picked }))
        assertArrayEquals(arrayOf(Uri.parse(picked)), received.single())

        chooseFile(activity, "image/png")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // A second chooser cancelled from the dialog answers null. drop(1) skips the earlier album
        // answer.
        assertEquals(listOf(null), received.drop(1))
    }

    @Test
    fun otherInputTypeOpensDocumentPickerAndPickedUriReachesThePage() {
        grantFilePermissions()
        val activity = launch()
        chooseFile(activity, "application/pdf")
        // Other accept types open ACTION_GET_CONTENT with the accept type as the intent's MIME
        // type.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertEquals("application/pdf", picker.intent.type)
        val picked = Uri.parse("content://downloads/document/9")
        // The picked uri comes back to the page as a one-element array.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), received.single())
    }

    @Test
    fun refusedPermissionShowsHintAndAnswersNull() {
        val activity = launch()
        // No permissions are granted in this test, so choosing a file leads to a permission
        // request rather than a picker.
        chooseFile(activity, "image/png")
        val request = shadowOf(activity).lastRequestedPermission
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        // Every requested permission is denied. The page then gets a single null answer, and a
        // hint toast asks the user to select files.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals(activity.getString(R.string.select_files), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(null), received)
    }
}
