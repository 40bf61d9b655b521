// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem, which no registry serves: one item of a
// swipe menu, with its background, width and title.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    int background, width, titleSize, titleColor;
    String title;

    public SwipeMenuItem(Context context) {
    }

    /** A drawable or colour resource. */
    public void setBackground(int resId) {
        background = resId;
    }

    /** In pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
