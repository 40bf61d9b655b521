// Stand-in for me.piruin.quickaction.ActionItem, which no registry serves: one entry of a quick
// action popup, with its title and icon.
package me.piruin.quickaction;

public class ActionItem {
    private final String title;
    final int icon;

    public ActionItem(int actionId, String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
