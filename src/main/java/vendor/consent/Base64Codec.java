package vendor.consent;

import android.util.Base64;

/**
 * URL-safe base64 ('-' and '_' in place of '+' and '/'), on one line, over android.util.Base64.
 */
public class Base64Codec {

    private static Encoder encoder;

    public static void init() {
        if (encoder == null) {
            encoder = new Encoder(true);
        }
    }

    public static Encoder getEncoder() {
        init();
        return encoder;
    }

    public static class Encoder {
        private final boolean padding;

        Encoder(boolean padding) {
            this.padding = padding;
        }

        /**
         * The same encoder without trailing '=' padding.
         */
        public Encoder withoutPadding() {
            return new Encoder(false);
        }

        public String encodeToString(byte[] src) {
            int flags = Base64.URL_SAFE | Base64.NO_WRAP;
            if (!padding) {
                flags |= Base64.NO_PADDING;
            }
            return Base64.encodeToString(src, flags);
        }
    }
}
