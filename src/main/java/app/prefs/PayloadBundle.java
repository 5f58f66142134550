package app.prefs;

import com.welvanor.common.utils.IRGBundle;

/**
 * Event payload type; adds nothing beyond IRGBundle.
 */
public class PayloadBundle extends IRGBundle {

    /**
     * Creates a new empty bundle.
     */
    public PayloadBundle() {
        super();
    }

}
