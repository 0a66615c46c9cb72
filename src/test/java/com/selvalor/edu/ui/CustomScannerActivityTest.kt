package com.selvalor.edu.ui

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.selvalor.edu.BridgeLogger
import com.selvalor.edu.R
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Robolectric's MediaStore.Images.Media.getBitmap answers a blank bitmap: this one reads the file. */
@Implements(MediaStore.Images.Media::class)
class ShadowDecodingMedia {
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap? =
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDecodingMedia::class])
class CustomScannerActivityTest {
    private val application = RuntimeEnvironment.getApplication()
    private val isbn = "9780306406157"
    private val scanError = application.getString(R.string.custom_scan_error)

    private class RecordingLogger : BridgeLogger {
        val calls = mutableListOf<String>()
        override fun logInfo(tag: String, msg: String) { calls.add("info $tag: $msg") }
        override fun logWarning(tag: String, msg: String) { calls.add("warning $tag: $msg") }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launchScanner(logger: RecordingLogger): CustomScannerActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomScannerActivity.startScan(host, logger)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(CustomScannerActivity::class.java, intent).setup().get()
    }

    private fun sendCameraResult(activity: CustomScannerActivity, text: String) {
        val view = activity.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView
        val field = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        val result = BarcodeResult(Result(text, null, null, BarcodeFormat.EAN_13), null)
        Message.obtain(field.get(view) as Handler, R.id.zxing_decode_succeeded, result).sendToTarget()
        idle()
    }

    private fun pickImage(activity: CustomScannerActivity, contents: String?, format: BarcodeFormat) {
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (contents != null) {
            val matrix = MultiFormatWriter().encode(contents, format, 400, 200)
            for (x in 0 until 400) for (y in 0 until 200) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File(application.cacheDir, "picked.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.startOpenAblum(View(activity))
        val pickIntent = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun cameraScanRejectsOtherCodeThenRestartsAfterThreeSecondsAndAnswersIsbn() {
        val logger = RecordingLogger()
        val activity = launchScanner(logger)
        sendCameraResult(activity, "hello")
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        sendCameraResult(activity, isbn)
        assertEquals(emptyList<String>(), logger.calls)
        ShadowLooper.idleMainLooper(3, SECONDS)
        sendCameraResult(activity, isbn)
        assertEquals(listOf("warning ok: $isbn"), logger.calls)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun albumImageIsDecodedForIsbnAndOtherOrNoCodeToasts() {
        val logger = RecordingLogger()
        val activity = launchScanner(logger)
        pickImage(activity, "hello", BarcodeFormat.QR_CODE)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        pickImage(activity, null, BarcodeFormat.QR_CODE)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), logger.calls)
        assertFalse(activity.isFinishing)
        pickImage(activity, isbn, BarcodeFormat.EAN_13)
        assertEquals(listOf("warning ok: $isbn"), logger.calls)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun isbnRuleAcceptsOnlyTenOrThirteenDigits() {
        val activity = launchScanner(RecordingLogger())
        assertTrue(activity.isValidISBN("0306406152"))
        assertTrue(activity.isValidISBN(isbn))
        assertFalse(activity.isValidISBN("978030640615"))
        assertFalse(activity.isValidISBN("97803064061570"))
        assertFalse(activity.isValidISBN("030640615X"))
    }

    @Test
    fun flashlightButtonShowsOnlyWithFlashAndSwitchesTorch() {
        val packageManager = shadowOf(application.packageManager)
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        val withoutFlash = launchScanner(RecordingLogger()).findViewById<ImageButton>(R.id.switchFlashlightButton)
        assertEquals(View.GONE, withoutFlash.visibility)

        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val button = launchScanner(RecordingLogger()).findViewById<ImageButton>(R.id.switchFlashlightButton)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(application.getString(R.string.turn_off_flashlight_light), button.getTag(R.id.switchFlashlightButton_keyId))
        button.performClick()
        assertEquals(application.getString(R.string.turn_on_flashlight_light), button.getTag(R.id.switchFlashlightButton_keyId))
    }

    @Test
    fun manualInputLeavingAndRefusedCameraAnswerOnce() {
        val manualLogger = RecordingLogger()
        val manual = launchScanner(manualLogger)
        val buttons = manual.findViewById<View>(R.id.switchFlashlightButton).parent as ViewGroup
        buttons.getChildAt(0).performClick()
        manual.finish()
        assertEquals(listOf("info manualInput: manualInput"), manualLogger.calls)
        assertTrue(manual.isFinishing)

        val leavingLogger = RecordingLogger()
        val leaving = launchScanner(leavingLogger)
        val toolbar = leaving.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        leaving.finish()
        assertEquals(listOf("info canceled: " + application.getString(R.string.scanCallback_fail)), leavingLogger.calls)
        assertTrue(leaving.isFinishing)

        val refusedLogger = RecordingLogger()
        val refused = launchScanner(refusedLogger)
        refused.onRequestPermissionsResult(CustomScannerActivity.REQUEST_CAMERA_ACCESS_PERMISSION, arrayOf(), intArrayOf())
        assertFalse(refused.isFinishing)
        refused.onRequestPermissionsResult(CustomScannerActivity.REQUEST_CAMERA_ACCESS_PERMISSION,
            arrayOf(android.Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("info faild: " + application.getString(R.string.custom_permission_deneid)), refusedLogger.calls)
        assertTrue(refused.isFinishing)
    }

    @Test
    fun manualInputDialogEnablesOkFromTenCharactersSendsTextAndCancelDismisses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val received = mutableListOf<Pair<Int, String?>>()
        val fragment = myDialogFragment()
        fragment.show(host.supportFragmentManager, "manual")
        idle()
        fragment.handler = Handler(Looper.getMainLooper()) { message ->
            received.add(message.what to message.data.getString(CustomScannerActivity.KEY)); true
        }
        val dialog = fragment.requireDialog()
        val okButton = dialog.findViewById<Button>(R.id.dialogOkButton)
        dialog.findViewById<EditText>(R.id.manualInput).setText("123456789")
        assertFalse(okButton.isEnabled)
        dialog.findViewById<EditText>(R.id.manualInput).setText("1234567890")
        assertTrue(okButton.isEnabled)
        okButton.performClick()
        idle()
        assertEquals(listOf(CustomScannerActivity.SCAN_SUCCESS to "1234567890"), received)
        dialog.findViewById<Button>(R.id.dialogCancelButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }
}
