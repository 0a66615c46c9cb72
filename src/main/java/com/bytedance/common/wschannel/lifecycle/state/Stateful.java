/*
 * Marker interface with no methods, used to bound config types.
 */
package com.bytedance.common.wschannel.lifecycle.state;

public interface Stateful<T extends Stateful> {


}
