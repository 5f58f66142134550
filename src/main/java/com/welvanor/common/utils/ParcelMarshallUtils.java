/*
 * Converts a Parcelable to a hex string and back. Encoding marshals the object into a Parcel's raw
 * bytes and hex-encodes them; decoding turns the hex back into bytes, loads them into a Parcel and
 * rebuilds the object with the caller's Parcelable.Creator.
 */
package com.welvanor.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelMarshallUtils {
    private static String bytesToHexStr(byte[] bytes) {

        StringBuilder strBuilder = new StringBuilder("");
        // Null or empty input yields null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero so every byte takes exactly two lowercase hex
            // characters; for example 0x0A becomes "0a".
            if (hv.length() < 2) {
                strBuilder.append(0);
            }
            strBuilder.append(hv);
        }
        return strBuilder.toString();
    }


    private static byte charToByte(char c) {
        return (byte) ("0123456789ABCDEF".indexOf(c));
    }

    private static byte[] hexStrToBytes(String hexStr) {
        if (hexStr == null || hexStr.equals("")) {
            return new byte[0];
        }
        // Upper-casing lets the lowercase output of bytesToHexStr match the uppercase lookup table
        // in charToByte.
        hexStr = hexStr.toUpperCase();
        // Integer division means an odd-length string drops its last character.
        int length = hexStr.length() / 2;
        char[] hexChars = hexStr.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left 4 and combined with the low nibble, so "0A" gives
            // 0<<4 | 10 = 10.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte[] marshallToBytes(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // The byte array is taken before the Parcel is recycled, so the result does not depend on
        // the pooled Parcel.
        parcel.recycle();
        return bytes;
    }

    public static String marshallToHexString(android.os.Parcelable parcelable) {
        return bytesToHexStr(marshallToBytes(parcelable));
    }

    private static Parcel unmarshallFromBytes(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length); // 传入解码的字节数据
        // Rewinds to the start so that createFromParcel reads from the first byte.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static <T> T unmarshallFromBytes(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel unmarshallParcel = ParcelMarshallUtils.unmarshallFromBytes(bytes);
        T resp = creator.createFromParcel(unmarshallParcel);
        unmarshallParcel.recycle();
        return resp;
    }

    public static <T> T unmarshallFromHexString(String hexStr, Parcelable.Creator<T> creator) {
        return unmarshallFromBytes(hexStrToBytes(hexStr), creator);
    }


}
