package vendor.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.core.SdkApplication;

import vendor.consent.error.VendorIdRangeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class VendorConsentTest {

    private static VendorConsent.Builder header() {
        return new VendorConsent.Builder().setVersion(1).setConsentRecordCreated(15100821554L)
                .setConsentRecordLastUpdated(15100821554L).setCmpId(7).setCmpVersion(1).setConsentScreenId(3)
                .setConsentLanguage("en").setVendorListVersion(8).setIntegerPurposes(Arrays.asList(1, 2, 3));
    }

    /** The bits of an encoded string, as '0' and '1'. */
    private static String bits(String consentString) {
        StringBuilder builder = new StringBuilder();
        for (byte b : Base64.decode(consentString, Base64.URL_SAFE)) {
            for (int i = 7; i >= 0; i--) {
                builder.append((b >> i) & 1);
            }
        }
        return builder.toString();
    }

    @Test
    public void aBitFieldConsentEncodesEveryField() {
        VendorConsent.Builder builder = header().setMaxVendorId(4).setVendorEncodingType(0);
        builder.bitField = Arrays.asList(1, 4);
        String consent = builder.build().getConsentString();
        String bits = bits(consent);

        assertTrue(consent, consent.matches("[A-Za-z0-9_-]+"));
        assertEquals("000001", bits.substring(0, 6));
        assertEquals(15100821554L, Long.parseLong(bits.substring(6, 42), 2));
        assertEquals(7, Integer.parseInt(bits.substring(78, 90), 2));
        assertEquals("000100001101", bits.substring(108, 120));      // E=4, N=13
        assertEquals("111000000000000000000000", bits.substring(132, 156));
        assertEquals(4, Integer.parseInt(bits.substring(156, 172), 2));
        assertEquals("0" + "1001", bits.substring(172, 177));      // bit-field type, vendors 1 and 4
    }

    @Test
    public void aRangeConsentEncodesSingleIdsAndRanges() {
        VendorConsent.RangeEntry single = new VendorConsent.RangeEntry();
        single.startVendorId = 2;
        single.endVendorId = 2;
        VendorConsent.RangeEntry range = new VendorConsent.RangeEntry();
        range.startVendorId = 5;
        range.endVendorId = 9;
        List<VendorConsent.RangeEntry> entries = new ArrayList<>(Arrays.asList(single, range));
        String bits = bits(header().setMaxVendorId(10).setVendorEncodingType(1).setDefaultConsent(true)
                .setRangeEntries(entries).build().getConsentString());

        assertEquals("1" + "1", bits.substring(172, 174));          // range type, default consent
        assertEquals(2, Integer.parseInt(bits.substring(174, 186), 2));
        assertEquals("0" + "0000000000000010", bits.substring(186, 203));
        assertEquals("1" + "0000000000000101" + "0000000000001001", bits.substring(203, 236));

        List<VendorConsent.RangeEntry> singles = new ArrayList<>();
        for (int id = 1; id <= 8; id++) {
            VendorConsent.RangeEntry entry = new VendorConsent.RangeEntry();
            entry.startVendorId = id;
            entry.endVendorId = id;
            singles.add(entry);
        }
        bits = bits(header().setMaxVendorId(10).setVendorEncodingType(1).setRangeEntries(singles).build().getConsentString());
        assertEquals(8, Integer.parseInt(bits.substring(174, 186), 2));
        assertEquals("0" + "0000000000001000", bits.substring(305, 322));
    }

    @Test(expected = VendorIdRangeException.class)
    public void aVendorAboveTheMaximumIsRefused() {
        VendorConsent.Builder builder = header().setMaxVendorId(4).setVendorEncodingType(0);
        builder.bitField = Arrays.asList(2, 5);
        builder.build();
    }
}
