/*
 * Runtime-retained parameter annotation with an optional string value, empty by default, and an
 * encoding string that defaults to binary.
 */
package com.bytedance.retrofit2.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface s {

	String value() default "";

	String encoding() default "binary";
}
