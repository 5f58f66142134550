/*
 * Decrypts Base64 text or raw bytes with AES and inflates compressed data, and keeps encryption in
 * one private helper. Every key passes through getSecretKey, which reorders the first sixteen
 * characters of a string. The decode methods use the built-in key with PKCS5 padding, while
 * decrypt and decryptStream take a caller's key with PKCS7 padding. No method throws a checked
 * exception: failures are printed and returned as null, so callers must check for null.
 */
package com.welvanor.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.InflaterInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全工具类，提供对数据加密以及压缩/解压等一系列操作
 *
 */
public class IRGEncrypt {

    private final static String KEY_ALGORITHM = "AES";

    private final static String CIPHER_ALGORITHM_7 = "AES/ECB/PKCS7Padding";
    private static final String CIPHER_ALGORITHM_5 = "AES/ECB/PKCS5Padding";
    /**
     * Goes through getSecretKey like a caller's key, so it needs at least sixteen characters.
     */
    private static final String KEY = "PLACEHOLDER_KEY_";


    /**
     * The plain bytes become a String in the platform default charset.
     */
    public static String decode(String srcData) {
        byte[] bytes = Base64.decode(srcData, Base64.DEFAULT);
        byte[] result = decryptWithDefaultKey(bytes);
        return new String(result);
    }

    /**
     * Null input gives null; otherwise the bytes are read as Base64 text and decrypted with the
     * built-in key.
     */
    public static byte[] decode(byte[] srcData) {

        if (srcData == null) {
            return null;
        }

        srcData = Base64.decode(srcData, Base64.DEFAULT);
        return decryptWithDefaultKey(srcData);
    }

    /**
     * 解密
     */
    public static byte[] decrypt(String key, byte[] srcData) {

        // A sixteen-character ASCII key gives 16 key bytes and AES-128; a reordered key whose
        // UTF-8 form is not 16, 24 or 32 bytes fails with InvalidKeyException and yields null.
        try {
            Cipher cipher;

            SecretKeySpec keySpec;
            byte[] secretKey = getSecretKey(key);

            keySpec = new SecretKeySpec(secretKey, KEY_ALGORITHM);
            cipher = Cipher.getInstance(CIPHER_ALGORITHM_7);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // doFinal needs the whole ciphertext at once, a multiple of 16 bytes; a wrong key or
            // damaged data usually ends here in BadPaddingException.
            srcData = cipher.doFinal(srcData);
            return srcData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Same steps as decrypt, with the key from getDefaultSecretKey and PKCS5Padding in place of
     * PKCS7Padding.
     */
    private static byte[] decryptWithDefaultKey(byte[] srcData) {

        try {
            byte[] secretKey;
            SecretKeySpec keySpec;
            Cipher cipher;
            secretKey = getDefaultSecretKey();
            keySpec = new SecretKeySpec(secretKey, KEY_ALGORITHM);
            cipher = Cipher.getInstance(CIPHER_ALGORITHM_5);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            srcData = cipher.doFinal(srcData);
            return srcData;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the stream to its end into memory, because doFinal works on one complete array, then
     * calls decrypt. The stream is not closed here; a null stream or a read error gives null.
     */
    public static byte[] decryptStream(String key, InputStream srcStream) {

        if (srcStream == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] srcData;
        int len = -1;
        byte[] buf = new byte[1024];

        do {
            try {
                len = srcStream.read(buf);
                if (len > 0) {
                    outputStream.write(buf, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } while (len != -1);

        srcData = outputStream.toByteArray();
        return decrypt(key, srcData);
    }


    /**
     * 加密 -- 采用AES加密算法
     */
    private static byte[] encryptWithDefaultKey(String srcDesc) {

        // Returns raw ciphertext without Base64, so decryptWithDefaultKey undoes it but decode
        // does not. Padding adds 1 to 16 bytes: 5 input bytes give 16, and 16 give 32.
        try {
            byte[] secretKey;
            SecretKeySpec keySpec;
            Cipher cipher;
            secretKey = getDefaultSecretKey();
            keySpec = new SecretKeySpec(secretKey, KEY_ALGORITHM);
            cipher = Cipher.getInstance(CIPHER_ALGORITHM_5);
            byte[] srcData = srcDesc.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            srcData = cipher.doFinal(srcData);
            return srcData;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 生成默认的密钥,规则:
     * <p>此规则仅针对长度为16位的密钥起效</p>
     * <ul>
     * <li>16位密钥结构:srcKey[4-7]srcKey[0-3]srcKey[12-15]srcKey[8-11]</li>
     * </ul>
     *
     */
    private static byte[] getDefaultSecretKey() {

        return getSecretKey(KEY);

    }

    /**
     * Swaps the two halves of each eight-character run of the first sixteen characters, so
     * ABCDEFGHIJKLMNOP becomes EFGHABCDMNOPIJKL. A shorter string makes subSequence throw
     * StringIndexOutOfBoundsException, and nothing here catches it.
     */
    private static byte[] getSecretKey(String srcKey) {
        StringBuilder secretKey = new StringBuilder();
        secretKey.append(srcKey.subSequence(4, 8));
        secretKey.append(srcKey.subSequence(0, 4));
        secretKey.append(srcKey.subSequence(12, 16));
        secretKey.append(srcKey.subSequence(8, 12));
        try {
            return secretKey.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates zlib-wrapped data, the format InflaterInputStream reads by default, in 2048-byte
     * steps until read returns -1. Null input gives null, and so does corrupt data, which raises
     * an IOException.
     */
    public static byte[] unzip(byte[] buffer) {
        ByteArrayInputStream inStream = null;
        InflaterInputStream zipStream = null;

        if (buffer == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inStream = new ByteArrayInputStream(buffer);
            zipStream = new InflaterInputStream(inStream);
            int size = 0;
            byte[] buff = new byte[2048];
            do{
                size = zipStream.read(buff,0,2048);
                if(size > 0) {
                    outputStream.write(buff,0,size);
                }
            }while (size > 0);
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (zipStream != null) {
                    zipStream.close();
                }
            } catch (IOException e) {
            }
        }

        return null;
    }

}
