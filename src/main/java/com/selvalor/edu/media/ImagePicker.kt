/*
 * Opens the system gallery picker for images from the given activity with request code 2, so that
 * activity's onActivityResult must handle code 2 to receive the chosen item. Start failures are
 * caught and printed.
 */
package com.selvalor.edu.media

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

object ImagePicker {
    private var imagePath: String? = null

    fun getImgPath(): String? {
        return imagePath
    }

    fun pickImage(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            activity.startActivityForResult(intent, 2)
        } catch (e: Exception) {
            println(e.printStackTrace())
        }
    }
}
