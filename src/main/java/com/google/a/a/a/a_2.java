/*
 * Data holder extending e: two strings, an int that starts at -1, and field a annotated with g and
 * the name mad_hac.
 */
package com.google.a.a.a;

import com.google.a.a.e;
import com.google.a.a.g;

public final class a_2 extends e {
  public String b;

  @g(a = "mad_hac", b = false)
  public String a = null;

  public int c = -1;
}
