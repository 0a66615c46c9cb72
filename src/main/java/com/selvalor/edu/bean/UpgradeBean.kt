/*
 * Models an upgrade reply: a status code, optional message and optional UpgradeContent payload.
 */
package com.selvalor.edu.bean

data class UpgradeBean(
    val status: Int,
    val msg: String?,
    val data: UpgradeContent?,
)
