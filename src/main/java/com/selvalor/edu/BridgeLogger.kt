package com.selvalor.edu

interface BridgeLogger {
    fun logInfo(tag: String, msg: String)
    fun logWarning(tag: String, msg: String)

    /**
     * Named empty companion; extension functions can still be attached to it.
     */
    companion object BridgeLoggerHolder  {

    }
}
