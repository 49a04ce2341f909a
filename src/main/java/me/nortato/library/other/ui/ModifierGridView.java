/*
 * A GridView that limits how many items can be checked and reports each accepted click with the
 * checked count that click will leave. performItemClick compares the current checked count with
 * the limits before GridView toggles the item. A blocked click returns true without reaching
 * super, so the checked state stays as it was. Limits and listeners are stored through setters and
 * read on every click. When expanded, onMeasure measures the whole content height and writes it
 * into the layout params, so all rows take up room instead of scrolling inside the grid.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.GridView;
import android.widget.ListView;

public class ModifierGridView extends GridView {

    /**
     * Receives the checked count after the click and the current maximum, which is -1 when no
     * maximum has been set.
     */
    public interface ModifierClickListener {
        public void onModifierClick(int currentSelectedModifiers, int maxModifiers);
    }

    /**
     * onOverMax is called when an unchecked item is clicked while the maximum is already reached.
     */
    public interface ModifierMaxListener {
        public void onOverMax();
        public void onUnderMin();
    }

    /**
     * -1 means no upper limit: a checked count is never negative, so the equality test in
     * performItemClick cannot match.
     */
    private int maxSelectedModifiers = -1;
    /**
     * A click on a checked item is ignored when exactly this many are checked. With 1, the last
     * checked item cannot be unchecked.
     */
    private int minSelectedModifiers = 0;
    /**
     * Read by onMeasure on each measure pass, so set it before layout or call requestLayout
     * afterwards.
     */
    private boolean expanded = false;

    private ModifierClickListener listener;
    private ModifierMaxListener maxListener;

    public ModifierGridView(Context context) {
        super(context);
    }
    
    public ModifierGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifierGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setMaxSelectedModifiers(int maxSelectedModifiers) {
        this.maxSelectedModifiers = maxSelectedModifiers;
    }
    
    public void setMinSelectedModifiers(int minSelectedModifiers) {
        this.minSelectedModifiers = minSelectedModifiers;
    }
    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setModifierClickListener(ModifierClickListener listener) {
        this.listener = listener;
    }
    
    public void setMaxListener(ModifierMaxListener maxListener) {
        this.maxListener = maxListener;
    }
    
    public int getMaxSelectedModifiers() {
        return maxSelectedModifiers;
    }
    
    public int getMinSelectedModifiers() {
        return minSelectedModifiers;
    }
    
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // This is the count before the click; it is adjusted below to the count after the click,
        // so the listener sees the outcome.
        int selectedCount = getCheckedItemCount();
        // An activated row view is taken to mean the item is checked.
        if (view.isActivated()) {
            // Unchecking is refused at the minimum. Returning true marks the click as handled
            // without calling super, so nothing toggles and no listener is told.
            if (selectedCount == minSelectedModifiers) {
                return true;
            }
            // In single choice the item is unchecked here by hand, and the item click listener and
            // accessibility event are raised directly instead of through super. The modifier
            // listener is not called on this path.
            if (getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                setItemChecked(position, false);
                view.setActivated(false);
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(this, view, position, id);
                }
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                return true;
            }
            // In multiple choice, super will uncheck the item, leaving one fewer checked.
            selectedCount--;
        } else {
            // When the maximum is reached, a new check is refused and only the max listener hears
            // of it. This never happens while the maximum is -1.
            if (selectedCount == maxSelectedModifiers) {
                callMaxListener();
                return true;
            }
            // Single choice replaces the checked item, so one stays checked.
            selectedCount = getChoiceMode() == ListView.CHOICE_MODE_SINGLE ? 1 : selectedCount + 1;
        }
        // The listener is called before super changes the checked state. For example, with max 3
        // and 2 checked, clicking an unchecked item reports (3, 3).
        callListener(selectedCount);
        return super.performItemClick(view,position,id);
    }
    
    private void callListener(int selectedCount) {
        if (listener != null) {
            listener.onModifierClick(selectedCount, maxSelectedModifiers);
        }
    }
    
    private void callMaxListener() {
        if (maxListener != null) {
            maxListener.onOverMax();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // Measure with a very large height limit so every row is laid out
            int expandSpec = MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // The measured height is stored in the layout params, so later layouts also give the
            // grid its full content height.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
