package com.selvalor.edu.media

object RouteUtil {
    /**
     * The file a camera capture writes to; MainActivity reads it on the camera's result.
     */
    var mCameraImagePath: String? = null
}
