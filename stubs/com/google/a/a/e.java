/*
 * Stand-in for Google's shrunk base class of serializable data holders (com.google.a.a.e).
 */
package com.google.a.a;

public abstract class e {
}
