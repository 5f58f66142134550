package vendor.consent;

import vendor.consent.error.ConsentDataException;

import java.util.Arrays;

/**
 * A fixed array of bits over a byte array. Bit 0 is the highest bit of byte 0, and numbers are
 * written most significant bit first.
 */
public class Bits {

    private final byte[] bytes;

    public Bits(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setBit(int index) {
        bytes[index / 8] |= (byte) (0x80 >>> (index % 8));
    }

    public void unsetBit(int index) {
        bytes[index / 8] &= (byte) ~(0x80 >>> (index % 8));
    }

    public boolean getBit(int index) {
        return (bytes[index / 8] & (0x80 >>> (index % 8))) != 0;
    }

    /**
     * Throws ConsentDataException when the value is negative or needs more than width bits.
     */
    public void setInt(int startIndex, int width, int value) {
        setLong(startIndex, width, value);
    }

    public void setLong(int startIndex, int width, long value) {
        if (value < 0 || (width < 64 && value >= (1L << width))) {
            throw new ConsentDataException("Value " + value + " does not fit in " + width + " bits");
        }
        for (int i = 0; i < width; i++) {
            if (((value >>> (width - 1 - i)) & 1L) == 1L) {
                setBit(startIndex + i);
            } else {
                unsetBit(startIndex + i);
            }
        }
    }

    /**
     * Two letters A-Z (either case), 6 bits each with A as 0, e.g. "EN" gives 4 and 13.
     */
    public void setString(int startIndex, int width, String value) {
        int letters = width / 6;
        if (value == null || value.length() != letters) {
            throw new ConsentDataException("Expected " + letters + " letters but got " + value);
        }
        String upper = value.toUpperCase();
        for (int i = 0; i < letters; i++) {
            int letter = upper.charAt(i) - 'A';
            if (letter < 0 || letter > 25) {
                throw new ConsentDataException("Not a letter A-Z: " + value);
            }
            setInt(startIndex + i * 6, 6, letter);
        }
    }

    public byte[] toByteArray() {
        return bytes;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Bits && Arrays.equals(bytes, ((Bits) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(bytes.length * 8);
        for (int i = 0; i < bytes.length * 8; i++) {
            builder.append(getBit(i) ? '1' : '0');
        }
        return builder.toString();
    }
}
