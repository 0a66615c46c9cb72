/*
 * Runtime-retained parameter annotation with a required string value and an encode flag that
 * defaults to true when omitted.
 */
package com.bytedance.retrofit2.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface d_2 {

	String value();

	boolean encode() default true;
}
