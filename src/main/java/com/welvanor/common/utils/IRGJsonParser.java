/*
 * Reads JSON from a stream into plain Java values: Integer, Double, String, Boolean, LinkedHashMap
 * and ArrayList. parse first reads seven bytes. If they match the header, the rest of the stream
 * is AES-decrypted and then zlib-inflated before the JSON is read. Otherwise those bytes are put
 * back in front of the stream, so plain JSON parses from its start. toObject, toMap and toList
 * recurse down the JSON tree and drop nulls as they go, and parseMap, the public entry point,
 * falls back to an empty map on any failure.
 */
package com.welvanor.common.utils;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解析结果对象无需对象化，而采用标准类型（
 * <ul>
 * <li>基本类型(int，double，boolean)
 * <li>String
 * <li>Map<String,Object>
 * <li>List<Object>
 * </ul>
 * ）
 * <br>
 */
public final class IRGJsonParser {


    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
    private static final String KEY_ALGORITHM = "AES";

    // 文件头由7个字节组成，匹配时数据经过加密和压缩
    private static byte[] header = {'A', 'C', 'B', 'J', 'A', 0x01, 0};

    // 不可创建实例
    private IRGJsonParser() {

    }

    /**
     * Calls from parse always pass equal lengths, since headBuff is sized from header. A stream
     * shorter than seven bytes leaves 0 in the unread slots, and those zeros take part in the
     * comparison.
     */
    private static boolean checkFileHeader(byte[] buff, byte[] header) {
        if (buff.length != header.length) {
            return false;
        }

        for (int index = 0; index < header.length; index++) {
            if (buff[index] != header[index]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the key with the same rule as IRGEncrypt.getSecretKey, inlined: characters 4-7, 0-3,
     * 12-15 and then 8-11 of the string. Data is decrypted lazily as the JSON reader pulls bytes;
     * a setup failure is printed and gives null.
     */
    private static InputStream genDecodeStream(InputStream inputStream) {

        if (inputStream == null) {
            return null;
        }

        Cipher cipher;

        StringBuilder secretKey = new StringBuilder();
        secretKey.append("PLACEHOLDER_KEY_".subSequence(4, 8));
        secretKey.append("PLACEHOLDER_KEY_".subSequence(0, 4));
        secretKey.append("PLACEHOLDER_KEY_".subSequence(12, 16));
        secretKey.append("PLACEHOLDER_KEY_".subSequence(8, 12));
        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.toString().getBytes("UTF-8"), KEY_ALGORITHM);
            cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new CipherInputStream(inputStream, cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    private static InputStream genUnzipStream(InputStream cipherStream) {

        if (cipherStream == null) {
            return null;
        }
        // The decrypted bytes must be zlib-wrapped, the format InflaterInputStream reads by
        // default.
        return new InflaterInputStream(cipherStream);

    }

    /**
     * A missing file yields null. The file stream is closed here even though parse(InputStream)
     * has normally closed it already through the reader.
     */
    private static Object parse(File jsonFile) {
        FileInputStream fileInputStream = null;
        Object object = null;
        try {
            fileInputStream = new FileInputStream(jsonFile);
            object = parse(fileInputStream);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // close file stream
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
            }
        }

        return object;
    }

    /**
     * 解析成对象
     */
    private static Object parse(InputStream inputStream) {

        InputStream inputStreamTemp;
        byte[] headBuff = new byte[header.length];
        JsonReader jsonReader = null;
        int headLen = 0;

        try {
            int n;
            // read may return fewer bytes than asked, so this loops until seven bytes are in or
            // the stream ends; headLen then counts the bytes actually read.
            while (headLen < headBuff.length && (n = inputStream.read(headBuff, headLen, headBuff.length - headLen)) != -1) {
                headLen += n;
            }
        } catch (IOException e1) {
            return null;
        }

        if (checkFileHeader(headBuff, header)) {
            inputStreamTemp = genDecodeStream(inputStream);
            inputStreamTemp = genUnzipStream(inputStreamTemp);

        } else {
            // Only headLen bytes are replayed, so a stream shorter than seven bytes does not gain
            // the zeros left in headBuff.
            inputStreamTemp = new SequenceInputStream(new ByteArrayInputStream(headBuff, 0, headLen), inputStream);
        }

        Object object;
        try {

            // Closing jsonReader below closes the whole stream chain, including the caller's
            // stream.
            jsonReader = new JsonReader(new InputStreamReader(inputStreamTemp, "UTF-8"));
            object = toObject(jsonReader);
        } catch (UnsupportedEncodingException e) {
            object = null;
        } catch (IOException e) {

            object = null;
        } catch (IRGJsonParserException e) {

            object = null;
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return object;
    }


    public static Map<String, Object> parseMap(InputStream inputStream) {

        Object object = parse(inputStream);
        // A JSON array at the root also gives an empty map, as does any failure, so callers cannot
        // tell empty input from bad input.
        if (object == null || !(object instanceof Map)) {
            return new LinkedHashMap<>();
        } else {
            return (Map) object;
        }


    }

    private static List toList(JsonReader jsonReader) throws IOException,
            IRGJsonParserException {
        List list = new ArrayList<Object>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            Object object = toObject(jsonReader);
            // A null element is skipped, so [1,null,2] becomes a list of two.
            if (object != null) {
                list.add(object);
            }
        }
        jsonReader.endArray();

        return list;
    }

    private static Map toMap(JsonReader jsonReader) throws IOException,
            IRGJsonParserException {
        // 返回的数据正常情况下是不允许为null的
        Map map = new LinkedHashMap<String, Object>();
        String key;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            key = jsonReader.nextName();
            Object object = toObject(jsonReader);
            // Keys whose values are null are left out, so {"a":null} gives an empty map.
            if (object != null) {
                map.put(key, object);
            }
        }
        jsonReader.endObject();

        return map;
    }

    @SuppressWarnings("rawtypes")
    private static Object toObject(JsonReader jsonReader) throws IOException,
            IRGJsonParserException {

        JsonToken token = jsonReader.peek();

        Object object;

        switch (token) {
            case NUMBER: {
                // Numbers are read as text and narrowed: 12 becomes Integer 12, 3000000000
                // overflows int and becomes Double 3.0E9, and 1.5 becomes Double 1.5. Text that
                // neither method accepts gives null.
                String str = jsonReader.nextString();
                try {
                    object = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    try {
                        object = Double.parseDouble(str);
                    } catch (NumberFormatException e2) {
                        object = null;
                    }
                }
            }
            break;

            case BEGIN_OBJECT:
                object = toMap(jsonReader);
                break;
            case BEGIN_ARRAY:
                object = toList(jsonReader);
                break;
            case STRING:
                object = jsonReader.nextString();
                break;
            case BOOLEAN:
                object = jsonReader.nextBoolean();
                break;
            case NULL:
                jsonReader.nextNull();
                object = null;
                break;
            // Any other token, such as a name or the end of an array, is not a value here, and the
            // exception makes parse return null.
            default:
                throw new IRGJsonParserException("Invalid jsonToke : " + token);
        }
        return object;
    }

    public static class IRGJsonParserException extends Exception {
        public IRGJsonParserException(String detailMessage) {
            super(detailMessage);
        }
    }
}
