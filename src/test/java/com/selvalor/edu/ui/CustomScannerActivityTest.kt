/*
 * Tests CustomScannerActivity under Robolectric by driving it the way a caller would.
 * launchScanner starts it through startScan from a plain host activity, then builds it from the
 * recorded intent. Results arrive in one of two ways: as a decode-succeeded message posted to the
 * BarcodeView's private handler, or as a generated PNG returned from the album picker.
 * ShadowDecodingMedia makes the activity decode that PNG for real. RecordingCallback turns every
 * onSuccess and onFailed into a string, so each test can check that the caller is answered exactly
 * once and with what.
 */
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
import com.selvalor.edu.ScanCallback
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

/**
 * GraphicsMode NATIVE gives Bitmap real pixel storage, so barcodes drawn with setPixel can be
 * decoded again. The config installs ShadowDecodingMedia for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowDecodingMedia::class])
class CustomScannerActivityTest {
    private val application = RuntimeEnvironment.getApplication()
    private val isbn = "9780306406157"
    /**
     * Toasts for an unreadable image or a non-ISBN code are compared against this one text.
     */
    private val scanError = application.getString(R.string.custom_scan_error)

    /**
     * Records calls as "success status: data" or "failed status: info", for example "success ok:
     * 9780306406157".
     */
    private class RecordingCallback : ScanCallback {
        val calls = mutableListOf<String>()
        override fun onFailed(status: String, errorInformation: String) { calls.add("failed $status: $errorInformation") }
        override fun onSuccess(status: String, data: String) { calls.add("success $status: $data") }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Going through startScan registers the callback the way real callers do. Building the scanner
     * from the intent that startScan passed to startActivityForResult keeps any extras it added.
     */
    private fun launchScanner(callback: RecordingCallback): CustomScannerActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomScannerActivity.startScan(host, callback)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(CustomScannerActivity::class.java, intent).setup().get()
    }

    /**
     * Bypasses the camera by sending an EAN_13 result to the inner BarcodeView's private
     * resultHandler, as its decoder would with a zxing_decode_succeeded message. idle then
     * delivers it.
     */
    private fun sendCameraResult(activity: CustomScannerActivity, text: String) {
        val view = activity.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView
        val field = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        val result = BarcodeResult(Result(text, null, null, BarcodeFormat.EAN_13), null)
        Message.obtain(field.get(view) as Handler, R.id.zxing_decode_succeeded, result).sendToTarget()
        idle()
    }

    /**
     * Draws the encoded barcode in black on a white 400x200 bitmap, or leaves it blank when
     * contents is null. It saves the bitmap as picked.png, opens the album through startOpenAblum,
     * and answers that request with a file uri to the PNG.
     */
    private fun pickImage(activity: CustomScannerActivity, contents: String?, format: BarcodeFormat) {
        val bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (contents != null) {
            val matrix = MultiFormatWriter().encode(contents, format, 400, 200)
            // The BitMatrix is indexed [x, y], and every set module becomes one black pixel.
            for (x in 0 until 400) for (y in 0 until 200) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File(application.cacheDir, "picked.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.startOpenAblum(View(activity))
        val pickIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // receiveResult finds the pending request by its intent and delivers RESULT_OK with the
        // file uri as data.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun cameraScanRejectsOtherCodeThenRestartsAfterThreeSecondsAndAnswersIsbn() {
        val callback = RecordingCallback()
        val activity = launchScanner(callback)
        // "hello" is not an ISBN, so it only produces the scan-error toast.
        sendCameraResult(activity, "hello")
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        // A valid ISBN sent straight after the rejection produces no callback, so results are not
        // handled right after a rejection.
        sendCameraResult(activity, isbn)
        assertEquals(emptyList<String>(), callback.calls)
        // Moves the main looper clock forward by 3 seconds so the delayed restart runs. The next
        // ISBN then answers success once and finishes the activity.
        ShadowLooper.idleMainLooper(3, SECONDS)
        sendCameraResult(activity, isbn)
        assertEquals(listOf("success ok: $isbn"), callback.calls)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun albumImageIsDecodedForIsbnAndOtherOrNoCodeToasts() {
        val callback = RecordingCallback()
        val activity = launchScanner(callback)
        // The QR code decodes, but "hello" fails the ISBN check, giving the first toast.
        pickImage(activity, "hello", BarcodeFormat.QR_CODE)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        // A blank image decodes to nothing and gives a second toast with the same text. There is
        // no callback, and the activity stays open.
        pickImage(activity, null, BarcodeFormat.QR_CODE)
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(scanError, ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), callback.calls)
        assertFalse(activity.isFinishing)
        // An EAN_13 barcode holding the ISBN is decoded from the image, answered as success and
        // closes the scanner.
        pickImage(activity, isbn, BarcodeFormat.EAN_13)
        assertEquals(listOf("success ok: $isbn"), callback.calls)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun isbnRuleAcceptsOnlyTenOrThirteenDigits() {
        val activity = launchScanner(RecordingCallback())
        // Length 10 and 13 are accepted, 12 and 14 are refused, and a 10-character value ending in
        // X is refused too.
        assertTrue(activity.isValidISBN("0306406152"))
        assertTrue(activity.isValidISBN(isbn))
        assertFalse(activity.isValidISBN("978030640615"))
        assertFalse(activity.isValidISBN("97803064061570"))
        assertFalse(activity.isValidISBN("030640615X"))
    }

    @Test
    fun flashlightButtonShowsOnlyWithFlashAndSwitchesTorch() {
        val packageManager = shadowOf(application.packageManager)
        // The feature flag lives on the shared package manager and is set before each launch,
        // because the button's visibility is decided when the activity is created.
        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false)
        val withoutFlash = launchScanner(RecordingCallback()).findViewById<ImageButton>(R.id.switchFlashlightButton)
        assertEquals(View.GONE, withoutFlash.visibility)

        packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val button = launchScanner(RecordingCallback()).findViewById<ImageButton>(R.id.switchFlashlightButton)
        assertEquals(View.VISIBLE, button.visibility)
        // Each click toggles the torch. The tag holds the label of the next action: after the
        // first click it is the turn-off text, after the second the turn-on text.
        button.performClick()
        assertEquals(application.getString(R.string.turn_off_flashlight_light), button.getTag(R.id.switchFlashlightButton_keyId))
        button.performClick()
        assertEquals(application.getString(R.string.turn_on_flashlight_light), button.getTag(R.id.switchFlashlightButton_keyId))
    }

    @Test
    fun manualInputLeavingAndRefusedCameraAnswerOnce() {
        val manualCallback = RecordingCallback()
        val manual = launchScanner(manualCallback)
        // Takes the first child of the flashlight button's parent as the manual-input button, so
        // the test depends on that order in the layout.
        val buttons = manual.findViewById<View>(R.id.switchFlashlightButton).parent as ViewGroup
        buttons.getChildAt(0).performClick()
        manual.finish()
        // Exactly one entry, so finishing after the manual-input click adds no second failure.
        assertEquals(listOf("failed manualInput: manualInput"), manualCallback.calls)
        assertTrue(manual.isFinishing)

        val leavingCallback = RecordingCallback()
        val leaving = launchScanner(leavingCallback)
        val toolbar = leaving.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        leaving.finish()
        assertEquals(listOf("failed canceled: " + application.getString(R.string.scanCallback_fail)), leavingCallback.calls)
        assertTrue(leaving.isFinishing)

        val refusedCallback = RecordingCallback()
        val refused = launchScanner(refusedCallback)
        // Empty arrays, which Android delivers when a permission request is interrupted, leave the
        // activity open and call nothing.
        refused.onRequestPermissionsResult(CustomScannerActivity.REQUEST_CAMERA_ACCESS_PERMISSION, arrayOf(), intArrayOf())
        assertFalse(refused.isFinishing)
        // A denied CAMERA result reports the "faild" status with the permission-denied text, then
        // finishes.
        refused.onRequestPermissionsResult(CustomScannerActivity.REQUEST_CAMERA_ACCESS_PERMISSION,
            arrayOf(android.Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("failed faild: " + application.getString(R.string.custom_permission_deneid)), refusedCallback.calls)
        assertTrue(refused.isFinishing)
    }

    @Test
    fun manualInputDialogEnablesOkFromTenCharactersSendsTextAndCancelDismisses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val received = mutableListOf<Pair<Int, String?>>()
        val fragment = myDialogFragment()
        fragment.show(host.supportFragmentManager, "manual")
        idle()
        // Replaced after show so that each message the dialog sends is recorded as (what, string
        // under KEY).
        fragment.handler = Handler(Looper.getMainLooper()) { message ->
            received.add(message.what to message.data.getString(CustomScannerActivity.KEY)); true
        }
        val dialog = fragment.requireDialog()
        val okButton = dialog.findViewById<Button>(R.id.dialogOkButton)
        // Nine characters keep OK disabled and ten enable it, so the threshold is a length of 10.
        dialog.findViewById<EditText>(R.id.manualInput).setText("123456789")
        assertFalse(okButton.isEnabled)
        dialog.findViewById<EditText>(R.id.manualInput).setText("1234567890")
        assertTrue(okButton.isEnabled)
        okButton.performClick()
        idle()
        // OK sends one SCAN_SUCCESS message carrying the typed text under KEY.
        assertEquals(listOf(CustomScannerActivity.SCAN_SUCCESS to "1234567890"), received)
        dialog.findViewById<Button>(R.id.dialogCancelButton).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }
}
