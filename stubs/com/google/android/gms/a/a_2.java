/*
 * Stand-in for Play services' wrapped object (com.google.android.gms.a.a_2): holds the ad's view.
 */
package com.google.android.gms.a;

public final class a_2 {
  final Object wrapped;

  public a_2(Object wrapped) {
    this.wrapped = wrapped;
  }
}
