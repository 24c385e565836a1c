/*
 * Implements h and carries a single public Bundle field.
 */
package com.google.android.gms.ads.c.a;

import android.os.Bundle;

import com.google.a.a.h;

public final class a_2 implements h {
  public Bundle a;
}
