package com.bytedance.sdk.bridge.n;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A bridge method: its name, who may call it (privilege) and whether it answers with what it
 * returns (SYNC) or later through its context (ASYNC).
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BridgeMethod {

	String value();

	String privilege() default "public";

	String sync() default "ASYNC";
}
