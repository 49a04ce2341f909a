/*
 * Fixed holder for one side-menu entry: the view id that selects a tap's target, the label shown
 * and compared for highlighting, and the icon resource id.
 */
package me.nortato.library.other.slide;

public class SlidingMenuListItem
{
    private int id;
    private String name;
    private int iconResourceID;

    public int getId() { return id; }
    public String getName() { return name; }
    public int getIconResourceID() { return iconResourceID; }

    public SlidingMenuListItem(int id, String name, int iconResourceID)
    {
        this.id = id;
        this.name = name;
        this.iconResourceID = iconResourceID;
    }
}
