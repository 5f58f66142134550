package app.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

public class DialogEventFragment extends DialogFragment {
    public DialogEventListener listener;

    public void setListener(DialogEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is optional; with none set, cancel and dismiss behave as in DialogFragment.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    /**
     * Commits with state loss allowed, so showing after the host saved its state does not throw,
     * but the add can be lost on restore.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    public interface DialogEventListener {
        void onCancel(DialogInterface dialog);

        void onDismiss(DialogInterface dialog);
    }
}
