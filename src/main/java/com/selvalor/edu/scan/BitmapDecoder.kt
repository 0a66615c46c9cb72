/*
 * Copies the bitmap's ARGB pixels into an array and turns them into luminance for zxing, which
 * tries every format with TRY_HARDER. Exactly one listener method is called, on the caller's
 * thread.
 */
package com.selvalor.edu.scan

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes a barcode from a bitmap's pixels with zxing, answering the listener before it returns.
 */
object BitmapDecoder {

    interface DecodeListener {
        fun onDecoded(mBitmap: Bitmap, result: String)
        fun onFailed()
    }

    fun decode(bitmap: Bitmap?, listener: DecodeListener) {
        if (bitmap == null) {
            listener.onFailed()
            return
        }
        // Holds one int per pixel, so a 640x480 bitmap needs 307200. Passing the width as the
        // stride packs the rows with no gaps.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val text = try {
            MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)
            ).text
        } catch (e: Exception) {
            // Any decode error, including the one zxing throws when it finds no code, becomes
            // onFailed.
            null
        }
        if (text == null) listener.onFailed() else listener.onDecoded(bitmap, text)
    }
}
