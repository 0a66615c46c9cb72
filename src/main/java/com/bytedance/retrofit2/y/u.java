/*
 * Runtime-retained parameter annotation requiring a string value, plus an encode flag that stays
 * true unless explicitly set false.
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
public @interface u {

	String value();

	boolean encode() default true;

}
