/*
 * Copies streams into files, reads app-private files and raw resources into byte arrays, and
 * writes a string's bytes to a file. Both public readers pull bytes through the private
 * readFile(InputStream), which holds the whole stream in memory. When needDecode is set, they pass
 * the bytes through IRGEncrypt.decode. Most failures are printed and reported as false or null
 * instead of being thrown.
 */
package com.welvanor.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 把inputstream的内容拷贝到输出文件中
     * @param input
     * @param target 文件的绝对路径
     * @return
     */
    public static boolean copy(InputStream input, String target){
        boolean isSuccess = true;
        if (null == input) {
            return false;
        }
        // A missing target gets its parent directories and an empty file first. A failure there is
        // only printed, so the FileOutputStream opened below decides whether the copy succeeds.
        File file = new File(target);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream output = null;
        try {
            // FileOutputStream truncates an existing file, so the target's old content is
            // replaced, not appended to. Each write passes only len bytes, because the last read
            // usually fills just part of the buffer.
            output = new FileOutputStream(target);
            byte[] buffer = new byte[1444];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            // Both streams are closed here, so the caller's input is consumed and closed even when
            // false is returned and must not be reused.
            try {
                if(output!=null){
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * 读取文件中的数据
     * @param context
     * @param targetFile   文件名
     * @return
     */
    public static byte[] readFile(Context context, String targetFile, boolean needDecode) {
        byte[] ret = null;
        try {
            // targetFile is resolved against context.getFilesDir(). The result stays null when the
            // file is absent, is a directory, or any step below throws, decode included.
            File file = new File(context.getFilesDir(), targetFile);
            if (file.isFile() && file.exists()) {
                FileInputStream in = new FileInputStream(file);
                // The stream is closed right after reading, before any decoding.
                byte[] b = readFile(in);
                in.close();
                if (needDecode) {
                    ret = IRGEncrypt.decode(b);
                } else {
                    ret = b;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads to the end of the stream. Returns null if a read fails; the result may be empty.
     */
    private static byte[] readFile(InputStream is) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // The loop stops only when read returns -1, and zero-length reads add nothing. For
        // instance, a 2500-byte stream read as 1024, 1024, 452, then -1 yields 2500 bytes.
        do {
            try {
                len = is.read(buffer);
                if (len > 0) {
                    b.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } while (len != -1);
        return b.toByteArray();
    }

    /**
     * 读取raw中的资源,不能放在子文件加中，不方便。
     * @param context
     * @param resId  资源ID
     * @param needDecode  是否需要解密
     * @return
     */
    public static byte[] readRawFile(Context context, int resId, boolean needDecode) {
        InputStream is = null;
        byte[] ret = null;
        try {
            // A null context returns null before anything is opened; the finally block sees is as
            // null and closes nothing.
            if (null == context) {
                return null;
            }
            is = context.getResources().openRawResource(resId);
            if (null != is) {
                byte[] b = readFile(is);
                // Decoding happens only when the read succeeded, so a failed read returns null
                // undecoded.
                if (null != b && needDecode) {
                    b = IRGEncrypt.decode(b);
                }
                ret = b;
            }
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 把字符串的内容写入path路径下的文件
     * @param filePath
     * @param str
     * @return
     */
    public static boolean writeToFile(File filePath,String str){
        boolean isSuccess = true;
        // Unlike copy, this checks for a null parent, so a bare file name with no directory part
        // still works.
        if (!filePath.exists()) {
            File parent = filePath.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                filePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // getBytes uses the platform default charset, which is UTF-8 on Android. Any existing
            // content is overwritten.
            out.write(str.getBytes());
        } catch (FileNotFoundException e) {
            isSuccess = false;
            e.printStackTrace();
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
}
