/*
 * Null-tolerant string helpers: a tests for null or empty, b is its negation, and c maps null to
 * the empty string so callers can use the result without a null check.
 */
package com.baidu.appx.g;

/**
 * 字符串相关
 * 
 */
public final class y {
    /**
     * 判断字符是否为空
     * 
     * @param str
     *            待判断的字符串
     * @return 字符串为空, 返回true
     */
    public static boolean a(final String str) {
        // Only length is checked, so a string of spaces counts as not empty.
        return str == null || str.length() <= 0;
    }

    /**
     * 判断字符是否不为空
     * 
     * @param str
     *            待判断的字符串
     * @return 字符串不为空, 返回true
     */
    public static boolean b(final String str) {
        return !a(str);
    }

    /**
     * 如果字符串为null，则返回空串
     * 
     * @param str
     *            带处理的字符串
     * @return 空串或原始字符串
     */
    public static String c(final String str) {
        return str == null ? "" : str;
    }
}
