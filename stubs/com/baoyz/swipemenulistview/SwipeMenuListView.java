// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView, which no registry serves: a ListView
// whose row, swiped to the left, opens the menu that the creator builds, over the row's right end.
// A row that the adapter's getSwipEnableByPosition refuses does not open.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syletia.kuetfantasy.BaseSwipListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX, downY;
    private int downPosition;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (-dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && -dx > Math.abs(ev.getY() - downY)) {
                // a swipe, not a tap
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (canSwipe(downPosition)) {
                    openMenu(downPosition);
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean canSwipe(int position) {
        return position != INVALID_POSITION && menuCreator != null
                && (!(getAdapter() instanceof BaseSwipListAdapter)
                || ((BaseSwipListAdapter) getAdapter()).getSwipEnableByPosition(position));
    }

    /**
     * The menu opens only once the finger lifts, as a focusable PopupWindow laid over the row's
     * right end, unlike the library, which slides the row's content aside while the finger moves.
     */
    private void openMenu(final int position) {
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        View row = getChildAt(position - getFirstVisiblePosition());
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, 0, row.getHeight(), true);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView view = new TextView(getContext());
            view.setText(item.title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            view.setTextColor(item.titleColor);
            view.setBackgroundResource(item.background);
            view.setGravity(Gravity.CENTER);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        popup.dismiss();
                    }
                }
            });
            bar.addView(view, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        popup.setWidth(width);
        popup.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }
}
