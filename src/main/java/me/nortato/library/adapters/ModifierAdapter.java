/*
 * Fills a grid with product modifiers, each cell showing the modifier description. A cell's
 * background and text colour are state lists keyed on the activated state, so an activated cell
 * shows a rounded box in the modifier colour with a white border while other cells stay
 * transparent. Both state lists are built from the two colours passed to the constructor and are
 * attached only when a cell is first inflated.
 */
package me.nortato.library.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.nortato.library.R;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.other.Utils;

public class ModifierAdapter extends BaseAdapter {

    /**
     * ARGB colour used to fill an activated cell; it is also compared with the text colour to pick
     * the activated text colour.
     */
    private int modifierColour = 0;
    private int modifierTextColour = 0;
    private Context context;
    private final List<ProductModifier> modifierValues;

    public ModifierAdapter(Context context, List<ProductModifier> mods, final int modifierColour, final int modifierTextColour) {

        this.context = context;
        this.modifierValues = mods;
        this.modifierColour = modifierColour;
        this.modifierTextColour = modifierTextColour;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridSquareView;
        // Colours are set only when a view is first inflated; a recycled view gets this position's
        // text.
        if (view == null) {

            gridSquareView = inflater.inflate(R.layout.modifier, parent, false);

            // The modifier is looked up by position, so modifierValues must have an entry for
            // every position up to getCount.
            ProductModifier productModifier = modifierValues.get(position);

            TextView textView = (TextView) gridSquareView.findViewById(R.id.mod_name);
            textView.setText(productModifier.getModifierDescription());
            gridSquareView.setBackgroundDrawable(createGridBackgroundDrawable());
            textView.setTextColor(getTextColorStateList());

        } else {
            gridSquareView = view;
            ((TextView) gridSquareView.findViewById(R.id.mod_name)).setText(modifierValues.get(position).getModifierDescription());
        }
        return gridSquareView;
    }

    @Override
    public int getCount() {
        return modifierValues.size();
    }

    @Override
    public ProductModifier getItem(int position) {
        return modifierValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the modifier's own id rather than its position.
        return modifierValues.get(position).getId();
    }

    /**
     * Background of the gridview item
     */
    private Drawable createGridBackgroundDrawable() {
        // Stroke and corner radius are given in dp and converted to pixels, so they scale with
        // screen density.
        final int strokeWidth = Utils.dipToPx(4);
        final int cornerRadius = Utils.dipToPx(10);

        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setColor(modifierColour);
        selectedBackground.setCornerRadius(cornerRadius);
        selectedBackground.setStroke(strokeWidth, Color.WHITE);

        ShapeDrawable normalBackground = new ShapeDrawable(new RectShape());
        // A transparent shape for every state other than activated, so unselected cells show no
        // box.
        normalBackground.getPaint().setColor(Color.TRANSPARENT);

        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the empty catch-all state has
        // to come after the activated one or it would always win.
        background.addState(new int[]{android.R.attr.state_activated}, selectedBackground);
        background.addState(new int[]{}, normalBackground);

        return background;
    }

    private ColorStateList getTextColorStateList() {
        // The same first-match rule holds for ColorStateList, so the activated state is listed
        // before the empty catch-all.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };

        // If both colours are the same, activated text would vanish into the filled box, so it
        // turns white instead: both blue gives white text when activated and blue otherwise.
        final int[] colors = new int[]{
                modifierColour == modifierTextColour ? Color.WHITE : modifierTextColour,
                modifierTextColour
        };

        return new ColorStateList(states, colors);
    }
}
