/*
 * Reads a four-byte little-endian int out of a byte array.
 */
package com.baidu.appx.g;

/**
 * byte操作相关
 * 
 */
public final class x {
    /**
     * 从字节数组指定的offset读取整型(小端序)
     * 
     * @param data
     *            字节数组
     * @param offset
     *            偏移量
     * @return 字节数组中offset到offset+3组成整型数
     */
    public static int a(final byte[] data, final int offset) {
        // Needs offset + 3 to be inside the array, or an ArrayIndexOutOfBoundsException is thrown.
        int num = (data[offset + 0] & 0xFF);
        num |= ((data[offset + 1] & 0xFF) << 8);
        num |= ((data[offset + 2] & 0xFF) << 16);
        // The top byte needs no mask because the shift by 24 drops its sign-extension bits;
        // example: bytes 0x01, 0x02, 0x00, 0x00 give 0x0201, which is 513.
        num |= (data[offset + 3] << 24);
        return num;
    }
}
