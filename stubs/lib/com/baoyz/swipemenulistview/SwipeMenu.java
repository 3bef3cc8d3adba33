// Stands in for SwipeMenuListView's row menu (com.baoyz.swipemenulistview), which no registry serves:
// the items a SwipeMenuCreator adds, in order.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
