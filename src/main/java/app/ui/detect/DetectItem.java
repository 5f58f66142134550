package app.ui.detect;

/**
 * Holds a row label and the action that starts its animation; the adapter assigns the action on
 * bind.
 */
public class DetectItem {

    public String label;

    public Runnable action;

    public DetectItem(String label, int status) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Runnable getAction() {
        return action;
    }

    public void setStatus(int status) {

    }

    public void setAction(Runnable action) {
        this.action = action;
    }
}
