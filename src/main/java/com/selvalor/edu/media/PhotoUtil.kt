/*
 * Downloads an image from a URL, stores it as a JPEG in the shared image collection, and toasts
 * the outcome. saveToAlbum launches a coroutine on the main thread, runs downloadBitmap and then
 * saveBitmapToGallery on the IO dispatcher, and switches back to show toast_photo_saved or
 * toast_photo_error. The helpers catch their own exceptions and report the failures they catch as
 * null or false.
 */
package com.selvalor.edu.media

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.selvalor.edu.R
import com.selvalor.edu.ui.toast
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PhotoUtil {
    fun saveToAlbum(activity: Activity, url: String) {
        GlobalScope.launch(Dispatchers.Main) {
            // result is true only if the download produced a bitmap and the save then succeeded.
            val result = withContext(Dispatchers.IO) {
                val bitmap = downloadBitmap(url)
                if (bitmap != null) {
                    saveBitmapToGallery(activity, bitmap)
                } else {
                    false
                }
            }
            activity.toast(if (result) {
                R.string.toast_photo_saved
            } else R.string.toast_photo_error)
        }
    }

    private fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Boolean {
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond get the same display name.
        val filename = "${System.currentTimeMillis()}.jpg"

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.DESCRIPTION, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_TAKEN is stored as a string of epoch milliseconds.
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis().toString())
        }

        var success = false
        try {
            // throw exception in case of null
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            val decodeStream = context.contentResolver.openOutputStream(uri!!)
            // compress bitmap to jpeg
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, decodeStream)
            // close() flushes the written JPEG, and success becomes true only after it returns.
            decodeStream!!.close()
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    private fun downloadBitmap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // A malformed url throws MalformedURLException, which is caught below, so the method
            // returns null.
            val oUrl = URL(url)

            val connection = oUrl.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()

            val stream = connection.inputStream
            // use closes the stream even if decoding throws. decodeStream returns null for data it
            // cannot decode, and saveToAlbum treats that null as a failure.
            bitmap = stream.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }
}
