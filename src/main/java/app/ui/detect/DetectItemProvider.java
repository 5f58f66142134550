package app.ui.detect;

import java.util.ArrayList;
import java.util.List;

public class DetectItemProvider {

    public static final String[] labels = new String[]{
            "检查网络是否被监听",
            "检查是否为钓鱼Wi-Fi",
            "检查是否遭到DNS劫持",
            "检查是否加密",
            "检查ARP是否异常",
            "检查是否存在SSL、Strip攻击"
    };

    /**
     * Makes one item per label, in array order, each with status 0; this order is the order the
     * rows run.
     */
    public static List<DetectItem> buildItems() {
        List<DetectItem> items = new ArrayList<>();
        for (String label : labels) {
            items.add(new DetectItem(label, 0));
        }
        return items;
    }

}
