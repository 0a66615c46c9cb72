/*
 * Runtime-retained parameter annotation with a required string value; every usage must supply it
 * because no default exists.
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
public @interface n {

	String value();
}
