/*
 * Returns one shared engine in which every load path ends in setImageURI on the given ImageView,
 * apart from a long image, which goes to its subsampling view.
 */
package com.selvalor.edu

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * The image engine PictureSelector requires: it sets each picture, a content URI or a file path,
 * straight on the ImageView.
 */
object ImageEngineProvider {

    /**
     * Created once with the object, so imageEngine() always hands back the same instance.
     */
    private val engine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            imageView.setImageURI(Uri.parse(url))
        }

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) {
            // When a long-image view is present, only that view gets the picture.
            if (longImageView != null) {
                longImageView.setImage(ImageSource.uri(url))
            } else {
                loadImage(context, url, imageView)
            }
        }

        // Folder covers and grid thumbnails load exactly like a single image.
        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) =
            loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) =
            loadImage(context, url, imageView)
    }

    fun imageEngine(): ImageEngine = engine
}
