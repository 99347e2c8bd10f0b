/*
 * Static helpers that convert between Java numbers and byte sequences. They set single bytes and
 * bits in an array, pack shorts, ints, longs and floats into little- or big-endian bytes, and read
 * signed or unsigned 8, 16 and 32 bit values back out. The methods keep no state of their own; the
 * two that modify an array change it in place and return that same array.
 */
package com.quarevel.sanitationmanagement.utils;

import android.util.Log;

public class BinaryUtils {
    private static final int TAG = 1;
    /**
     * Shared and mutable: passing it to the change methods alters it for every user.
     */
    public static byte[] mBytes261 = {0, 0, 4, 0, 0, 0, 0, 0};  //  261

    // 改变byte数组中指定字节的值
    public static byte[] changeByteArray(byte[] code, int index, int value) {
        // The cast keeps only the low 8 bits, so 300 is stored as 44.
        code[index] = (byte) value;
        return code;
    }

    /**
     * 改变数组中指定字节的指定位
     * @param code
     * @param index
     * @param position   0-7
     * @param value
     * @return
     */
    public static byte[] changeBitFromByteArray(byte[] code, int index, int position, int value) {

        byte b = code[index];
        // Value 1 sets the bit and 0 clears it; any other value leaves the byte unchanged. For
        // example, byte 0x04 with position 0 and value 1 becomes 0x05.
        if (value == 1) {
            b = (byte) (b | (value << position));
            code[index] = b;
        } else if (value == 0){
            b = (byte)(b & ~(1 << position));
            code[index] = b;
        }
        return code;
    }

    // byte类型转float类型（b0为低字节） 例如：mFloat=BinaryUtils.getFloat((byte) 0x00, (byte) 0x90, (byte) 0xB2, (byte)0x40);
    public static float getFloat(byte b0, byte b1, byte b2, byte b3)
    {
        // Each byte is masked to 0..255 before OR-ing, so a negative byte cannot fill the upper
        // bits with ones. Bytes are shifted in from b3 down to b0, which leaves b0 lowest; the
        // sample bytes in the comment above give the bit pattern 0x40B29000.
        int mask = 0xff;
        int temp = 0;
        int res = 0;

        res <<= 8;
        temp = b3 & mask;
        res |= temp;

        res <<= 8;
        temp = b2 & mask;
        res |= temp;

        res <<= 8;
        temp = b1 & mask;
        res |= temp;

        res <<= 8;
        temp = b0 & mask;
        res |= temp;
        // Prints the raw bit pattern as a decimal int to standard output.
        System.out.println(res);
        return Float.intBitsToFloat(res);
    }

    // float类型转byte数组（低字节在前），例如1.0f输出：00 00 80 3f
    public static byte[] float2byte(float f) {
        int l = Float.floatToIntBits(f);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // This loop writes the high byte first, and the reversal below then puts the low byte
            // first. For example, 1.0f has bits 0x3F800000, which are written as 3f 80 00 00 and
            // then reversed.
            b[i] = (byte) (l >> (24 - i * 8));
        }
        int len = b.length;
        // 为了防止修改源数组，将源数组拷贝一份副本
        byte[] src = new byte[len];
        System.arraycopy(b, 0, src, 0, len);
        // 反转字节顺序
        for (int i = 0; i < len / 2; ++i) {
            byte temp = src[i];
            src[i] = src[len - i - 1];
            src[len - i - 1] = temp;
        }

        return src;
    }

    public static byte[] getBytes(short data, boolean switchHL)
    {
        byte[] bytes = new byte[2];
        // switchHL true puts the high byte first, so 0x1234 gives {0x12, 0x34}; false gives {0x34,
        // 0x12}.
        if(switchHL)//高字节在前
        {
            for(int i=bytes.length-1;i>=0;i--){
                bytes[i] = (byte) (data & 0xFF);
                // Only the low 8 bits are kept each round, so sign bits brought in by the
                // arithmetic shift never reach the output.
                data = (short) (data >> 8);
            }
        }
        else//低字节在前
        {
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data & 0xFF);
                data = (short) (data >> 8);
            }
        }

        return bytes;
    }

    public static byte[] getBytes(int data, boolean switchHL)
    {
        byte[] bytes = new byte[4];
        // Same order rule as the short version over 4 bytes, e.g. 0x01020304 with true gives 01 02
        // 03 04.
        if(switchHL) {//高字节在前
            for (int i = bytes.length - 1; i >= 0; i--) {
                bytes[i] = (byte) (data & 0xFF);
                data = data >> 8;
            }
        } else {//低字节在前
            System.out.println("1");
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data & 0xFF);
                data = data >> 8;
            }
        }
        return bytes;
    }

    public static byte[] getBytes(long data, boolean switchHL)
    {
        // Same order rule over 8 bytes.
        byte[] bytes = new byte[8];
        if(switchHL)//高字节在前
        {
            for(int i=bytes.length-1;i>=0;i--){
                bytes[i] = (byte) (data & 0xFF);
                data = data >> 8;
            }
        }
        else//低字节在前
        {
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (data & 0xFF);
                data = data >> 8;
            }
        }
        return  bytes;
    }

    public static void printByte(String TAG, byte[] mByte) {
        StringBuilder mBuilder = new StringBuilder();
        for (byte b : mByte) {
            // %x on a byte prints its unsigned value without padding, so -1 shows as ff and 5 as
            // 5. Each value is preceded by a space in the logged line.
            String s = String.format("%x", b);
            mBuilder.append(" ").append(s);
        }
        Log.d(TAG, mBuilder.toString());
    }

    /**
     * 解析s16数据
     * @param low 低8位
     * @param high 高8位
     * @return 有符号整数
     */
    public static int byte2S16(byte low, byte high) {
        // high is not masked, so its sign spreads through the upper bits: low 0x00 and high 0xFF
        // give -256.
        return (low & 0xff) | (high << 8);
    }

    /**
     * 解析s32数据
     * @param b1 1低字节
     * @param b2
     * @param b3
     * @param b4 4高字节
     * @return 有符号整数
     */
    public static int byte2S32(byte b1, byte b2, byte b3, byte b4) {
        // b1 is the lowest byte and only b4 keeps its sign; the shift by 24 puts b4 in the top
        // byte, giving the signed 32-bit value.
        return b1 & 0xff | ((b2 & 0xff) << 8) | ((b3 & 0xff) << 16) | (b4 << 24);
    }

    public static int byte2S32BigEndian(byte b1, byte b2, byte b3, byte b4) {
        // Big-endian counterpart: b1 is the highest byte and b4 the lowest.
        return b1 << 24 | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 8) | ((b4 & 0xff));
    }


    /**
     * uint16 换 int
     * @param low
     * @param high
     * @return
     */
    public static int byte2U16(byte low, byte high) {
       // Both bytes are masked, so the result runs from 0 to 65535; two 0xFF bytes give 65535.
       return (low & 0xff) | ((high & 0xff) << 8);
    }

    public static int byte2U16(short value) {
        // Reads a short as unsigned, so -1 gives 65535.
        return (value & 0xFFFF);
    }

    /**
     * uint32 换 long
     * @param b1
     * @param b2
     * @param b3
     * @param b4
     * @return
     */
    public static long byte2U32(byte b1, byte b2, byte b3, byte b4) {
        // Returns a long because unsigned values up to 4294967295 do not fit in an int; each byte
        // is masked as a long before shifting.
        return (b1 & 0xffL) | ((b2 & 0xffL) << 8) | ((b3 & 0xffL) << 16) | ((b4 & 0xffL) << 24);
    }

    public static long byte2U32(int value) {
        // Reads an int as unsigned, so -1 gives 4294967295.
        return (value & 0xffffffffL);
    }

    public static int byte2U8(byte value) {
        // Reads a byte as unsigned, so -1 gives 255.
        return (value & 0xff);
    }


    public static short byte2short(byte b1, byte b2) {
        // b1 is the masked low byte and b2 the high byte, and the cast keeps 16 bits: 0x01 and
        // 0x80 give -32767.
        return (short)((b2 << 8) | b1 & 0xff);
    }

    public static final int getBitFromInt(int value, int position){
        // The unsigned shift yields 0 or 1 even at position 31, where the mask is negative.
        return (value & (1 << position)) >>> position;
    }


}
