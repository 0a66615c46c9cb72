/*
 * Declares a one-method interface that takes a nested a_2, which offers a c_2, an r, and a call
 * mapping a c_2 to a u.
 */
package com.bytedance.retrofit2.z;

import com.bytedance.retrofit2.r;
import com.bytedance.retrofit2.u;
import com.bytedance.retrofit2.x.c_2;

public interface a {
	u a(a_2 chain) throws Exception;

	public interface a_2 {

		u a(c_2 request) throws Exception;

		c_2 a();

		r b();

	}
}
