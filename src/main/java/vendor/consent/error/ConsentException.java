/*
 * Unchecked root of the consent errors, carrying only a message.
 */
package vendor.consent.error;

public class ConsentException extends RuntimeException {

    public ConsentException(String message) {
        super(message);
    }
}
