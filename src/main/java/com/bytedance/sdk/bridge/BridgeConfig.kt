package com.bytedance.sdk.bridge

/**
 * How the bridge runs: debug logs each call; monitor reports each call's outcome to BridgeMonitor.
 */
class BridgeConfig private constructor(val debug: Boolean, val monitor: Boolean) {

    class Builder {
        private var debug = false
        private var monitor = false

        fun setDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun setMonitor(monitor: Boolean): Builder = apply { this.monitor = monitor }

        fun build(): BridgeConfig = BridgeConfig(debug, monitor)
    }
}
