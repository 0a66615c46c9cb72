/*
 * Runtime-retained parameter annotation whose encoded flag defaults to false, the opposite of the
 * true default on the encode elements.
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
public @interface y {

	boolean encoded() default false;

}
