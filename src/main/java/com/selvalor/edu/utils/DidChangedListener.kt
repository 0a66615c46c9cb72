/*
 * Callback handed a non-empty did, called once and then dropped.
 */
package com.selvalor.edu.utils

interface DidChangedListener {
    fun onDidChanged(did: String)
}
