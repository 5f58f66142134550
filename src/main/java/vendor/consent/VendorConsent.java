/*
 * Packs consent values collected on a Builder into a bit record and encodes it as a string. All
 * the work happens in the constructor. It copies the builder fields and checks vendor ids against
 * maxVendorId. It then sizes a Bits buffer, writes a 173-bit header followed by either vendor
 * ranges (encoding type 1) or one bit per vendor, and encodes the bytes with the shared encoder.
 * Results are read from the public fields and getters, and equals and hashCode compare the same
 * fields. Bad vendor ids throw VendorIdRangeException.
 */
package vendor.consent;

import vendor.consent.error.ConsentDataException;
import vendor.consent.error.VendorIdRangeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VendorConsent {

    static {
        // Static blocks and static field initializers run in textual order, so init always
        // precedes the getEncoder call below.
        Base64Codec.init();
    }
    /**
     * One encoder shared by every instance and used only at the end of the constructor.
     */
    public static Base64Codec.Encoder encoder = Base64Codec.getEncoder().withoutPadding();

    /**
     * Sized from maxVendorId or the range entries, then filled in a single pass.
     */
    public final Bits bits;

    public final int version;
    public final long consentRecordCreated;
    public final long consentRecordLastUpdated;
    public final int cmpId;
    public final int cmpVersion;
    public final int consentScreenId;
    public final String consentLanguage;
    public final int vendorListVersion;
    public final List<Boolean> allowedPurposes;
    public final int maxVendorId;
    public final int vendorEncodingType;

    /**
     * Set once from bits at the end of the constructor; later changes to other fields do not
     * update it.
     */
    public String consentString;

    /**
     * rangeEntries and defaultConsent are filled only for encoding type 1. bitFieldPurposes is
     * filled only for other types, where index id-1 holds vendor id's flag.
     */
    public List<RangeEntry> rangeEntries;
    public boolean defaultConsent;
    public List<Boolean> bitFieldPurposes;
    public List<Integer> integerPurposes;

    /**
     * The loops dereference builder.rangeEntries for type 1 and builder.bitField otherwise, so the
     * list for the chosen type must be non-null. Any type other than 1 takes the bit-field path.
     */
    public VendorConsent(Builder builder) throws ConsentDataException {
        version = builder.version;
        consentRecordCreated = builder.consentRecordCreated;
        consentRecordLastUpdated = builder.consentRecordLastUpdated;
        cmpId = builder.cmpId;
        cmpVersion = builder.cmpVersion;
        consentScreenId = builder.consentScreenId;
        consentLanguage = builder.consentLanguage;
        vendorListVersion = builder.vendorListVersion;
        maxVendorId = builder.maxVendorId;
        vendorEncodingType = builder.vendorEncodingType;
        allowedPurposes = builder.allowedPurposes;
        if (vendorEncodingType == 1) {
            defaultConsent = builder.defaultConsent;
            for (RangeEntry rangeEntry : builder.rangeEntries) {
                // Only the end id is checked. For example, with max 100, the range 90..120 throws,
                // while a start id is never checked.
                if (rangeEntry.endVendorId > maxVendorId) {
                    throw new VendorIdRangeException(
                            "VendorId in range entry is greater than Max VendorId");
                }
            }
            rangeEntries = builder.rangeEntries;
        } else {
            // With maxVendorId 5 and bitField [2, 5], the list becomes false, true, false, false,
            // true. A duplicate id sets the same slot again, and id 0 or 6 throws.
            bitFieldPurposes = new ArrayList<>(maxVendorId);
            for (int i = 0; i < maxVendorId; i++) {
                bitFieldPurposes.add(false);
            }
            for (int vendorId : builder.bitField) {
                if (vendorId > maxVendorId || vendorId < 1) {
                    throw new VendorIdRangeException(
                            "VendorId in bit field is greater than Max VendorId or less than " + 1);
                }
                bitFieldPurposes.set(vendorId - 1, true);
            }
        }
        // Kept as given and used only by equals, hashCode and toString; the written bits come from
        // allowedPurposes.
        integerPurposes = builder.integerPurposes;
        if (vendorEncodingType == 1) {
            int numEntries = 0;
            for (RangeEntry rangeEntry : this.rangeEntries) {
                // Equal start and end ids are sized as a single-id entry.
                if (rangeEntry.endVendorId == rangeEntry.startVendorId) {
                    numEntries += 17;
                } else {
                    numEntries += 33;
                }
            }
            // 174 bits cover the header plus the default-consent bit, and 12 more hold the entry
            // count; each entry adds its 1-bit flag to its 16 or 32 id bits. The byte count rounds
            // up, e.g. 186 bits gives 24 bytes.
            int rangeEntriesEnd = 174 + 12 + numEntries;
            this.bits = new Bits(rangeEntriesEnd % 8 == 0 ? new byte[(rangeEntriesEnd / 8)]
                    : new byte[((rangeEntriesEnd / 8) + 1)]);
        } else {
            // This matches the header width in bits. For example, maxVendorId 10 gives 183 bits,
            // and 183 / 8 = 22 remainder 7, so the buffer is 23 bytes.
            int bitFieldStart = 173;
            int bitFieldEnd = bitFieldStart + maxVendorId;
            this.bits = new Bits(bitFieldEnd % 8 == 0 ? new byte[(bitFieldEnd / 8)]
                    : new byte[((bitFieldEnd / 8) + 1)]);
        }

        // The widths below add up to 173 bits (6+36+36+12+12+6+12+12+24+16+1). Changing any width
        // means changing the 173 and 174 used for sizing as well.
        int bitPosition = 0;
        this.bits.setInt(bitPosition, 6, version);
        bitPosition += 6;
        this.bits.setLong(bitPosition, 36, consentRecordCreated);
        bitPosition += 36;
        this.bits.setLong(bitPosition, 36, consentRecordLastUpdated);
        bitPosition += 36;
        this.bits.setInt(bitPosition, 12, cmpId);
        bitPosition += 12;
        this.bits.setInt(bitPosition, 12, cmpVersion);
        bitPosition += 12;
        this.bits.setInt(bitPosition, 6, consentScreenId);
        bitPosition += 6;
        this.bits.setString(bitPosition, 12, consentLanguage);
        bitPosition += 12;
        this.bits.setInt(bitPosition, 12, vendorListVersion);
        bitPosition += 12;
        // One bit per purpose, the purpose block always spans 24 bits
        int allowedPurposeIndex = 0;
        for (boolean allowedPurpose : allowedPurposes) {
            if (allowedPurpose) {
                this.bits.setBit(bitPosition + allowedPurposeIndex);
            } else {
                this.bits.unsetBit(bitPosition + allowedPurposeIndex);
            }
            allowedPurposeIndex++;
        }
        // The position moves a full 24 bits whatever the list length. An empty allowedPurposes
        // writes no bit into this block.
        bitPosition += 24;
        this.bits.setInt(bitPosition, 16, maxVendorId);
        bitPosition += 16;
        this.bits.setInt(bitPosition, 1, vendorEncodingType);
        bitPosition += 1;
        if (vendorEncodingType == 1) {
            if (defaultConsent) {
                this.bits.setBit(bitPosition);
            } else {
                this.bits.unsetBit(bitPosition);
            }
            bitPosition += 1;
            this.bits.setInt(bitPosition, 12, rangeEntries.size());
            bitPosition += 12;
            for (RangeEntry rangeEntry : rangeEntries) {
                // A set flag is followed by start and end ids; a clear flag by the start id alone.
                // So 7..9 is written as 1, 7, 9 and 4..4 as 0, 4.
                if (rangeEntry.endVendorId > rangeEntry.startVendorId) {
                    this.bits.setBit(bitPosition);
                    bitPosition += 1;
                    this.bits.setInt(bitPosition, 16, rangeEntry.startVendorId);
                    bitPosition += 16;
                    this.bits.setInt(bitPosition, 16, rangeEntry.endVendorId);
                    bitPosition += 16;
                } else {
                    this.bits.unsetBit(bitPosition);
                    bitPosition += 1;
                    this.bits.setInt(bitPosition, 16, rangeEntry.startVendorId);
                    bitPosition += 16;
                }
            }
        } else {
            // False vendors are skipped rather than cleared with unsetBit, but their position
            // still advances.
            for (Boolean allowedVendor : bitFieldPurposes) {
                if (allowedVendor) {
                    this.bits.setBit(bitPosition);
                }
                bitPosition += 1;
            }
        }
        // rangeEntries and defaultConsent remain writable afterwards, but changing them does not
        // alter bits or consentString.
        consentString = encoder.encodeToString(this.bits.toByteArray());
    }

    public static boolean objectsEqual(Object a, Object b) {
        // True for the same reference, including two nulls; otherwise a null-safe equals. The long
        // fields are boxed to use it.
        return a == b || (a != null && a.equals(b));
    }

    public static int hashValues(Object... objects) {
        // Relies on Arrays.hashCode, so argument order matters and nulls hash as 0.
        return Arrays.hashCode(objects);
    }

    public String getConsentString() {
        return consentString;
    }

    public boolean isDefaultConsent() {
        return defaultConsent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance is never equal.
        if (obj == null || VendorConsent.class != obj.getClass()) {
            return false;
        }
        VendorConsent vendorConsent = (VendorConsent) obj;

        return version == vendorConsent.version
                && cmpId == vendorConsent.cmpId
                && cmpVersion == vendorConsent.cmpVersion
                && consentScreenId == vendorConsent.consentScreenId
                && vendorListVersion == vendorConsent.vendorListVersion
                && maxVendorId == vendorConsent.maxVendorId
                && vendorEncodingType == vendorConsent.vendorEncodingType
                && defaultConsent == vendorConsent.defaultConsent
                && objectsEqual(bits, vendorConsent.bits)
                && objectsEqual(consentRecordCreated, vendorConsent.consentRecordCreated)
                && objectsEqual(consentRecordLastUpdated,
                vendorConsent.consentRecordLastUpdated)
                && objectsEqual(consentLanguage, vendorConsent.consentLanguage)
                && objectsEqual(allowedPurposes, vendorConsent.allowedPurposes)
                && objectsEqual(consentString, vendorConsent.consentString)
                && objectsEqual(rangeEntries, vendorConsent.rangeEntries)
                && objectsEqual(integerPurposes, vendorConsent.integerPurposes);


    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal objects hash alike.
        return hashValues(bits, version, consentRecordCreated, consentRecordLastUpdated, cmpId,
                cmpVersion, consentScreenId, consentLanguage, vendorListVersion,
                maxVendorId, vendorEncodingType, allowedPurposes, consentString, rangeEntries,
                defaultConsent, integerPurposes);
    }

    @Override
    public String toString() {
        return "VendorConsent{" +
                "bits=" + bits +
                ", version=" + version +
                ", consentRecordCreated=" + consentRecordCreated +
                ", consentRecordLastUpdated=" + consentRecordLastUpdated +
                ", cmpID=" + cmpId +
                ", cmpVersion=" + cmpVersion +
                ", consentScreenID=" + consentScreenId +
                ", consentLanguage='" + consentLanguage + '\'' +
                ", vendorListVersion=" + vendorListVersion +
                ", maxVendorId=" + maxVendorId +
                ", vendorEncodingType=" + vendorEncodingType +
                ", allowedPurposes=" + allowedPurposes +
                ", consentString='" + consentString + '\'' +
                ", rangeEntries=" + rangeEntries +
                ", defaultConsent=" + defaultConsent +
                ", integerPurposes=" + integerPurposes +
                '}';
    }

    /**
     * Fields are public and setters return this for chaining. bitField has no setter, so the
     * bit-field mode needs that field assigned directly. build() runs the validating constructor.
     */
    public static class Builder {

        public int version;
        public long consentRecordCreated;
        public long consentRecordLastUpdated;
        public int cmpId;
        public int cmpVersion;
        public int consentScreenId;
        public String consentLanguage;
        public int vendorListVersion;
        public int maxVendorId;
        /**
         * Starts empty with room for 24 entries; only setIntegerPurposes fills it.
         */
        public List<Boolean> allowedPurposes = new ArrayList<>(24);
        public int vendorEncodingType;
        public List<RangeEntry> rangeEntries;
        public boolean defaultConsent;
        public List<Integer> bitField;
        public List<Integer> integerPurposes = null;

        public Builder() {

        }

        public Builder setVendorEncodingType(int vendorEncodingType) {
            this.vendorEncodingType = vendorEncodingType;
            return this;
        }

        public Builder setVendorListVersion(int vendorListVersion) {
            this.vendorListVersion = vendorListVersion;
            return this;
        }


        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public VendorConsent build() {
            return new VendorConsent(this);
        }


        /**
         * For purposes [1, 3], this appends 24 false entries and then sets indices 0 and 2. Ids
         * outside 1..24 make ArrayList.set throw IndexOutOfBoundsException. Each call appends
         * another 24 entries.
         */
        public Builder setIntegerPurposes(List<Integer> integerPurposes) {
            this.integerPurposes = integerPurposes;
            for (int i = 0; i < 24; i++) {
                allowedPurposes.add(false);
            }
            for (int allowedPurposeId : integerPurposes) {
                allowedPurposes.set(allowedPurposeId - 1, true);
            }
            return this;
        }

        public Builder setCmpId(int cmpId) {
            this.cmpId = cmpId;
            return this;
        }

        public Builder setCmpVersion(int cmpVersion) {
            this.cmpVersion = cmpVersion;
            return this;
        }

        public Builder setConsentLanguage(String consentLanguage) {
            this.consentLanguage = consentLanguage;
            return this;
        }

        public Builder setConsentRecordCreated(long consentRecordCreated) {
            this.consentRecordCreated = consentRecordCreated;
            return this;
        }

        public Builder setConsentRecordLastUpdated(long consentRecordLastUpdated) {
            this.consentRecordLastUpdated = consentRecordLastUpdated;
            return this;
        }

        public Builder setConsentScreenId(int consentScreenId) {
            this.consentScreenId = consentScreenId;
            return this;
        }

        public Builder setDefaultConsent(boolean defaultConsent) {
            this.defaultConsent = defaultConsent;
            return this;
        }

        public Builder setMaxVendorId(int maxVendorId) {
            this.maxVendorId = maxVendorId;
            return this;
        }


        public Builder setRangeEntries(List<RangeEntry> rangeEntries) {
            this.rangeEntries = rangeEntries;
            return this;
        }

    }

    /**
     * Start and end vendor ids; equal values are written in the single-id form.
     */
    public static class RangeEntry {
        public int endVendorId;
        public int startVendorId;


        @Override
        public String toString() {
            return "RangeEntry{" +
                    "endVendorId=" + endVendorId +
                    ", startVendorId=" + startVendorId +
                    '}';
        }
    }
}
