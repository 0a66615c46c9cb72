package com.bytedance.sdk.bridge.n;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A parameter read from the call's JSON params by name; a required one that is missing fails the
 * call.
 */
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BridgeParam {

	String value();

	boolean required() default false;
}
