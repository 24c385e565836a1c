/*
 * Stand-in for Google's shrunk marker interface of parcel-like holders (com.google.a.a.h).
 */
package com.google.a.a;

public interface h {
}
