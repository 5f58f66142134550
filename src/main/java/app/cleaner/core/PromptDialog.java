package app.cleaner.core;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while the app waits for a permission to be granted.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
    }
}
