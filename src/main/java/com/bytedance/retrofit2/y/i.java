package com.bytedance.retrofit2.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime method annotation: method is mandatory, while path and hasBody default to empty and
 * false.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface i {

	/** Request method. */
	String method();

	/** Request URL path segment. */
	String path() default "";

	/** Does the request have a body? */
	boolean hasBody() default false;
}
