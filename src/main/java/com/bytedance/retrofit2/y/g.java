/*
 * Runtime-retained method annotation with one optional string value; leaving it out yields the
 * empty string as the value.
 */
package com.bytedance.retrofit2.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface g {

	String value() default "";
}
