// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator, which no registry serves: builds the
// menu that a row opens.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
