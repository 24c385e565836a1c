/*
 * Declares a single method a that takes no arguments and returns nothing.
 */
package com.google.android.gms.common.a;

public interface b {
  void a();
}
