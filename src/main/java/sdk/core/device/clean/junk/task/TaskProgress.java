package sdk.core.device.clean.junk.task;

/**
 * Progress of a junk service task: the one-based index of the item just handled among total.
 */
public class TaskProgress<T> {
    public int index;
    public int total;
    public T item;

    public TaskProgress(int index, int total, T item) {
        this.index = index;
        this.total = total;
        this.item = item;
    }
}
