/*
 * Shows a barcode scanning screen that accepts only 10- or 13-digit codes and reports at most one
 * outcome to a statically held ScanCallback. startScan stores the callback and launches this
 * activity. A code decoded from a camera frame or from a picked album image is posted as a Message
 * to resultHandler, which either reports success and finishes, or shows a toast and scans again
 * three seconds later. Success, manual input and permission refusal set scanDone before calling
 * finish(), so finish() reports a cancel only when no other outcome was reported. The torch
 * button's tag holds the next torch action, and the torch listener callbacks keep it up to date.
 */
package com.selvalor.edu.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.selvalor.edu.R
import com.selvalor.edu.ScanCallback
import com.selvalor.edu.scan.BitmapDecoder
import com.selvalor.edu.scan.FlashlightHelper
import com.selvalor.edu.media.ImagePicker
import com.selvalor.edu.media.ToastUtil
import kotlinx.android.synthetic.main.activity_custom_scanner.*

class CustomScannerActivity : AppCompatActivity(),
    DecoratedBarcodeView.TorchListener {
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    // This is set once any outcome has been reported (result, manual input or permission denial).
    // It lets finish() report a cancel only when nothing else was reported.
    private var scanDone = false;

    // Created in onCreate. The lifecycle overrides below forward to it, so they rely on onCreate
    // having run first.
    private lateinit var capture: CaptureManager

    // Checks only for a camera flash feature. onCreate hides the torch button when this returns
    // false.
    private fun hasFlashlight(): Boolean {
        return applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    // The anonymous subclass only changes the torch button's visibility. Whichever hook runs
    // overrides the visibility that onCreate set just before.
    fun setupFlashlight() {
        object : FlashlightHelper(this){
            override fun onShown() {
                switchFlashlightButton.visibility = View.VISIBLE
            }

            override fun onHidden() {
                switchFlashlightButton.visibility = View.GONE
            }
        }.check()
    }

    // decodeSingle delivers a single result per call, so every retry must call this again. The
    // result text is posted to resultHandler instead of being handled inside the callback.
    fun startDecoding(){
         barcodeScannerView.decodeSingle(object: BarcodeCallback{
            override fun barcodeResult(result: BarcodeResult) {
                 resultHandler.sendMessage(createMessage(SCAN_SUCCESS, result.text))
            }

        })
    }

    // Created together with the activity, so messages from the decode callbacks are handled on the
    // main thread, where the UI can be updated.
    private var resultHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)


            when (msg.what) {
                SCAN_SUCCESS -> { // 扫码成功
                    // For example, "9780306406157" (13 digits) is reported through onSuccess and
                    // the screen closes, while "ABC123" shows the error toast and schedules
                    // another decode.
                    if (isValidISBN(msg.data.get(KEY) as String)) {
                        scanCallBack?.onSuccess("ok", msg.data.get(KEY) as String)
                        // Stops the capture manager before finishing. onPause and onDestroy call
                        // these methods again later.
                        capture.onPause();
                        capture.onDestroy();
                        // This is set before finish() so the override does not also report a cancel.
                        scanDone = true;
                        finish()
                    } else {
                        ToastUtil.showCenterToast(this@CustomScannerActivity, getString(R.string.custom_scan_error))
                        // Starts a new single decode after 3000 ms, because the earlier
                        // decodeSingle call has already used up its one result.
                        postDelayed({
                            startDecoding()
                        }, 3000)

                    }
                }
                SCAN_FAILED -> { // 扫码失败
                    // Only shows the message. No outcome is reported and scanDone stays false, so
                    // the screen stays open.
                    ToastUtil.showCenterToast(this@CustomScannerActivity, msg.data.get(KEY) as String)
                }

            }
        }
    }

    // requestPermissions exists only from API level M, hence the annotation. onCreate calls this
    // only on newer levels.
    @RequiresApi(Build.VERSION_CODES.M)
    public fun requestCameraPermission() {
        // The answer arrives in onRequestPermissionsResult with this request code.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_ACCESS_PERMISSION)
    }


    fun isValidISBN(data: String): Boolean {
        // Requires a length of 10 or 13 and only digit characters. For example, "12345678901" (11
        // digits) and "978030640615X" both fail.
        return (data.length == 10 || data.length == 13) && Regex("^[0-9]*\$").matches(data)
    }


    fun toggleFlashlight() {
        // The tag changes only in onTorchOn() and onTorchOff(). This method reads it to pick
        // setTorchOn() or setTorchOff().
        if (getString(R.string.turn_on_flashlight_light) == switchFlashlightButton.getTag(R.id.switchFlashlightButton_keyId) as String) {
            // Only the image changes here; onTorchOn then stores the "turn off" string in the tag.
            barcodeScannerView.setTorchOn()
            switchFlashlightButton.setImageDrawable(getDrawable(R.drawable.ic_baseline_flashlight_on_24))
        } else {
            barcodeScannerView.setTorchOff()
            switchFlashlightButton.setImageDrawable(getDrawable(R.drawable.ic_baseline_flashlight_off_24))
        }
    }



    override fun finish() {
        // Several paths reach finish(). This guard makes at most one outcome reported per activity.
        if (!scanDone) {
            scanDone = true;
            scanCallBack?.onFailed("canceled", getString(R.string.scanCallback_fail))
        }

        super.finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // image picked from the album
            2 -> {
                // When no data comes back, nothing is decoded and the screen stays open.
                if (data != null) {
                    val uri = data.data
                    // getBitmap loads the full image on the main thread before decoding starts.
                    val bmp = MediaStore.Images.Media.getBitmap(contentResolver, uri)


                    // Both listener outcomes go through resultHandler, so a code from the album
                    // passes the same ISBN check as a camera scan.
                    BitmapDecoder.decode(bmp, object : BitmapDecoder.DecodeListener {
                        override fun onDecoded(mBitmap: Bitmap, result: String) {

                            resultHandler.sendMessage(createMessage(SCAN_SUCCESS, result))
                        }

                        override fun onFailed() {
                            resultHandler.sendMessage(createMessage(SCAN_FAILED, getString(R.string.custom_scan_error)))
                        }
                    })
                    if (bmp != null) {
                        bmp.recycle()
                    }

                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_scanner)
        barcodeScannerView = findViewById(R.id.barcodeScannerView)
        // Registered before any torch change, so onTorchOn and onTorchOff can keep the button's
        // tag current.
        barcodeScannerView.setTorchListener(this)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestCameraPermission()
            }
        }


        // Modify Toolbar Title
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // An empty title leaves only the back arrow showing in the toolbar.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // Show action bar back button
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Back navigation finishes without setting scanDone, so finish() reports a cancel.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                finish()
            }
        })




        // Set initial string for torch
        findViewById<ImageButton>(R.id.switchFlashlightButton).setTag(
            R.id.switchFlashlightButton_keyId,
            getString(R.string.turn_on_flashlight_light)
        );

        // The tag is set before this listener, so the first tap always finds a value to compare.
        findViewById<ImageButton>(R.id.switchFlashlightButton).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                toggleFlashlight();
            }
        })


        if (!hasFlashlight()) {
            findViewById<ImageButton>(R.id.switchFlashlightButton).visibility = View.GONE
        }

        // Setup Torch
        setupFlashlight()

        // Created after the view and the torch listener are set up. initializeFromIntent reads the
        // scan options that startScan placed in the intent through IntentIntegrator.
        capture = CaptureManager(this, barcodeScannerView)

        capture.initializeFromIntent(intent, savedInstanceState)
        // Starts the first single decode. Later decodes happen only from the invalid-code retry in
        // resultHandler.
        startDecoding()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    // Gives the scanner view the first chance at each key; only keys it does not consume reach the
    // default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read, since CAMERA is the only permission requested. An
        // interrupted request brings no result and is not a refusal.
        if (requestCode == REQUEST_CAMERA_ACCESS_PERMISSION && grantResults.getOrNull(0) == PackageManager.PERMISSION_DENIED) {
            scanCallBack?.onFailed("faild", getString(R.string.custom_permission_deneid))
            scanDone = true;
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the capture manager save its state, which onCreate passes back to
        // initializeFromIntent through savedInstanceState.
        capture.onSaveInstanceState(outState)
    }



    companion object {
        val SCAN_SUCCESS = 15921906;
        val SCAN_FAILED = 15921907;
        val KEY = "return key";
        val REQUEST_CAMERA_ACCESS_PERMISSION = 15922164
        /**
         * Shared by every instance. startScan sets it before the activity is launched.
         */
        lateinit var scanCallBack: ScanCallback

        /**
         * Stores the string under KEY and the action code in what; resultHandler reads both back.
         * For example, createMessage(SCAN_FAILED, text) makes the handler show text as a toast.
         */
        fun createMessage(actionCode: Int, resultData: String): Message {
            var message = Message()
            var bundle = Bundle()
            bundle.putString(KEY, resultData)
            message.data = bundle
            message.what = actionCode
            return message
        }


        /**
         * The callback is held statically, so each call replaces the callback of any earlier scan.
         */
        fun startScan(
            activity: Activity,
            callback: ScanCallback
        ): IntentIntegrator {
            // Stored before the launch, so the new activity finds the callback already set when it
            // reports.
            scanCallBack = callback
            val integrator = IntentIntegrator(activity)
            integrator.setCaptureActivity(CustomScannerActivity::class.java)
            integrator.setPrompt("")
            integrator.setBeepEnabled(false)
            integrator.setOrientationLocked(false)
            // Launches the capture activity set above, with a blank prompt, the beep off and
            // orientation unlocked.
            integrator.initiateScan()

            return integrator;
        }
    }


    // This counts as a reported outcome, so finish() reports no cancel.
    fun showInputManualISBN(view: View) {
        scanCallBack?.onFailed("manualInput", "manualInput");
        scanDone = true;
        finish();
    }

    // onActivityResult decodes a returned image only when the request code is 2.
    fun startOpenAblum(view: View) {
        ImagePicker.pickImage(this);
    }

    // Called by the scanner view when the torch turns on. Storing the "turn off" string makes the
    // next toggleFlashlight() call setTorchOff().
    override fun onTorchOn() {
        findViewById<ImageButton>(R.id.switchFlashlightButton).setTag(
            R.id.switchFlashlightButton_keyId,
            getString(R.string.turn_off_flashlight_light)
        )
    }

    // The reverse of onTorchOn: the next toggleFlashlight() call will switch the torch on.
    override fun onTorchOff() {
        findViewById<ImageButton>(R.id.switchFlashlightButton).setTag(
            R.id.switchFlashlightButton_keyId,
            getString(R.string.turn_on_flashlight_light)
        )
    }


}
