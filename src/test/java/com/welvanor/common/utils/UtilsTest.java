package com.welvanor.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Hands out at most {@code chunk} bytes a read, as compressed or network streams do, and throws
     * once {@code failAt} bytes are read; after 12 reads it ends, so a loop that ignores the failure
     * still stops.
     */
    static class ChunkedStream extends ByteArrayInputStream {
        final int chunk;
        final int failAt;
        int reads;

        ChunkedStream(byte[] data, int chunk, int failAt) {
            super(data);
            this.chunk = chunk;
            this.failAt = failAt;
        }

        @Override
        public int read(byte[] b) throws IOException {
            if (++reads > 12) {
                return -1;
            }
            if (pos >= failAt) {
                throw new IOException("connection reset");
            }
            return super.read(b, 0, Math.min(b.length, chunk));
        }
    }

    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) ('a' + i % 26);
        }
        return data;
    }

    @Test
    public void versionsFromThreeOnCompareAboveEarlierOnes() {
        assertEquals(3_001_002_000L, IRGVersionControlUtils.valueOf("3.1.2"));
        assertTrue(IRGVersionControlUtils.valueOf("3.0.0") > IRGVersionControlUtils.valueOf("2.9.9"));
    }

    @Test
    public void streamsAreReadToTheirEndThoughReadsComeShort() throws Exception {
        final byte[] plain = bytes(3000);
        // The key the class derives from "0123456789abcdef": its quarters as 4-7, 0-3, 12-15, 8-11.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("45670123cdef89ab".getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(plain);
        assertArrayEquals(plain, IRGEncrypt.decryptStream("0123456789abcdef", new ChunkedStream(encrypted, 700, Integer.MAX_VALUE)));

        final Context app = RuntimeEnvironment.getApplication();
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources res = app.getResources();
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ChunkedStream(plain, 700, Integer.MAX_VALUE);
                    }
                };
            }
        };
        assertArrayEquals(plain, FileUtils.readRawFile(context, 1, false));
    }

    @Test
    public void aFailedReadEndsTheStreamAsAFailure() {
        ChunkedStream stream = new ChunkedStream(bytes(3000), 1024, 1024);
        assertNull(IRGEncrypt.decryptStream("0123456789abcdef", stream));
        assertEquals(2, stream.reads);
    }

    @Test
    public void nullValuesAreSkippedNotTheWholeDocument() {
        Map<String, Object> map = IRGJsonParser.parseMap(
                new ByteArrayInputStream("{\"a\":1,\"b\":null,\"c\":[null,\"x\"]}".getBytes()));
        assertEquals(1, map.get("a"));
        assertEquals(Collections.singletonList("x"), map.get("c"));
        assertEquals(Arrays.asList("a", "c"), new java.util.ArrayList<>(map.keySet()));
    }
}
