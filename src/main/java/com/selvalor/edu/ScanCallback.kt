/*
 * A scan's outcome: a status with error text, or with data.
 */
package com.selvalor.edu

interface ScanCallback {
    fun onFailed(status: String, errorInformation: String)
    fun onSuccess(status: String, data: String)
}
