/*
 * Stand-in for Google's shrunk field annotation (com.google.a.a.g): a is the field's wire name,
 * b whether it is required.
 */
package com.google.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface g {
  String a();

  boolean b();
}
