/*
 * Unchecked consent error for bad data; VendorConsent's constructor declares it.
 */
package vendor.consent.error;

public class ConsentDataException extends ConsentException {

    public ConsentDataException(String message) {
        super(message);
    }
}
