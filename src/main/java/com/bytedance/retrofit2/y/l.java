/*
 * Runtime-retained method annotation holding a required array of strings; a single string may be
 * written without braces.
 */
package com.bytedance.retrofit2.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface l {

	String[] value();

}
