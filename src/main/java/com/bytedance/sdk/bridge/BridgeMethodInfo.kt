package com.bytedance.sdk.bridge

import java.lang.reflect.Method

/**
 * A bridge method: the Java method, its namespace, privilege ("public", "private"), thread mode
 * ("SYNC" answers with what it returns) and its parameters.
 */
class BridgeMethodInfo(
    val method: Method,
    val namespace: String,
    val privilege: String,
    val sync: String,
    val params: Array<BridgeParamInfo>
)
