// Stand-in for me.piruin.quickaction.QuickAction, which no registry serves: a popup at the anchor
// view showing the items' icons and titles in the set colours; a tap on an item calls the listener
// with it and closes the popup.
package me.piruin.quickaction;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private static int defaultColor = 0xFFFFFFFF, defaultTextColor = 0xFF000000;

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final Context context;
    private final LinearLayout bar;
    private final PopupWindow popup;
    private int color = defaultColor, textColor = defaultTextColor, dividerColor;
    private boolean dividers;
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        bar = new LinearLayout(context);
        bar.setOrientation(orientation);
        popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public static void setDefaultColor(int color) {
        defaultColor = color;
    }

    public static void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setColorRes(int colorRes) {
        color = ContextCompat.getColor(context, colorRes);
    }

    public void setTextColorRes(int colorRes) {
        textColor = ContextCompat.getColor(context, colorRes);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setEnabledDivider(boolean enabled) {
        dividers = enabled;
    }

    public void addActionItem(ActionItem... items) {
        boolean across = bar.getOrientation() == HORIZONTAL;
        for (final ActionItem item : items) {
            if (dividers && bar.getChildCount() > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(dividerColor);
                bar.addView(divider, new LinearLayout.LayoutParams(across ? 2 : ViewGroup.LayoutParams.MATCH_PARENT,
                        across ? ViewGroup.LayoutParams.MATCH_PARENT : 2));
            }
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setTextColor(textColor);
            view.setBackgroundColor(color);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 16, 24, 16);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            bar.addView(view, new LinearLayout.LayoutParams(across ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    across ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Always drops the popup below the anchor with no arrow or animation, whereas the library
     * picks above or below by the room on screen and points an arrow at the anchor.
     */
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
