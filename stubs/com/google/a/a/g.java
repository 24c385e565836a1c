/*
 * Stand-in for Google's shrunk field annotation (com.google.a.a.g): a is the field's wire name,
 * b whether it is required.
 */
package com.google.a.a;

public @interface g {
  String a();

  boolean b();
}
