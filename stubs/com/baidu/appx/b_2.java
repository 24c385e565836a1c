/*
 * Stand-in for the AppX banner's listener interface (com.baidu.appx.b_2); its callers implement
 * no methods of it.
 */
package com.baidu.appx;

public interface b_2 {
}
