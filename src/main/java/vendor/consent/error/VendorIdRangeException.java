/*
 * Thrown by VendorConsent when a vendor id is outside the allowed range.
 */
package vendor.consent.error;

public class VendorIdRangeException extends ConsentDataException {

    public VendorIdRangeException(String message) {
        super(message);
    }
}
