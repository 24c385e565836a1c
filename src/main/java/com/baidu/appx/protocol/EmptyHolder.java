/*
 * Declares an empty final class with no fields or methods.
 */
package com.baidu.appx.protocol;

public final class EmptyHolder {
}
