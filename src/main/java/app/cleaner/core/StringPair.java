/*
 * Pairs two strings compared by content, with null-tolerant equality via TextUtils.equals and a
 * hash code computed on first use and then cached.
 */
package app.cleaner.core;

import android.text.TextUtils;

public class StringPair {

    public String first; // First  String
    public String second;// Second String

    /**
     * Zero means the hash has not been computed yet, so a pair whose real hash is 0 is recomputed
     * on every call.
     */
    public volatile int hash;
    /**
     * Constructor
     *
     * @param first  First String
     * @param second Second String
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        // Concatenating with "" turns a null field into the text "null".
        return "" + second;
    }

    public String getFirst() {
        return "" + first;
    }
    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof StringPair)) {
            return false;
        }
        StringPair other = (StringPair)o;
        if (!TextUtils.equals(first, other.first)) {
            return false;
        }
        return TextUtils.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            h = 17;
            // Example: for ("a","b"), h is 17*31+97=624, then 624*31+98=19442.
            h = h * 31 + first.hashCode();
            h = h * 31 + second.hashCode();
            hash = h;
        }
        return h;
    }

    @Override
    public String toString() {
        // There is no separator, so ("ab","c") and ("a","bc") both print "abc".
        return first + second;
    }
}
