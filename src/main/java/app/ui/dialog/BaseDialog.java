package app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog fragment without a title bar whose cancel and dismiss reach the listener.
 */
public class BaseDialog extends DialogEventFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
