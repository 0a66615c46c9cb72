/*
 * Callback handed did and iid once both are non-empty.
 */
package com.selvalor.edu.utils

interface DeviceInfoListener {
    fun onDeviceInfoChanged(did: String, iid: String)
}
