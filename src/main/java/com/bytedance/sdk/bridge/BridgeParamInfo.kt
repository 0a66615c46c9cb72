package com.bytedance.sdk.bridge

/**
 * A bridge method's parameter: type 1 is the call's context; type 0 a param read by name from the
 * call's JSON params, as cls, with defaultValue when absent.
 */
class BridgeParamInfo(
    val type: Int,
    val cls: Class<*>?,
    val name: String?,
    val defaultValue: Any?,
    val required: Boolean
) {
    constructor(type: Int) : this(type, null, null, null, false)
}
