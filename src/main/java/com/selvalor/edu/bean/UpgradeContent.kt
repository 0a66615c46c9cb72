/*
 * Holds the payload of an upgrade reply; every field except status may be null.
 */
package com.selvalor.edu.bean

data class UpgradeContent(
    val status: Int,
    val message: String?,
    val title: String?,
    val content: String?,
    val download_url: String?,
)
