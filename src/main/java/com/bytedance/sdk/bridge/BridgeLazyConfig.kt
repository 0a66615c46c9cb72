package com.bytedance.sdk.bridge

/**
 * Configuration the bridge reads once it is first used; it has no settings yet.
 */
class BridgeLazyConfig private constructor() {

    class Builder {
        fun build(): BridgeLazyConfig = BridgeLazyConfig()
    }
}
