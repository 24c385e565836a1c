/*
 * Stand-in for Play services' unwrapper (com.google.android.gms.a.d): gives back the wrapped object.
 */
package com.google.android.gms.a;

public final class d {
  public static Object a(a_2 wrapper) {
    return wrapper.wrapped;
  }
}
