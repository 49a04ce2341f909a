package me.nortato.library.other.helpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.ProductModifier;

/**
 * The modifiers picked for one product, by category. A single-choice category keeps only its last
 * pick, since its grid unchecks the old row without a click on it.
 */
public class ModifierHolder {
    /**
     * Linked, so the modifiers come out in the order their categories were first picked.
     */
    private final Map<ModifierCategory, List<ProductModifier>> modifiers = new LinkedHashMap<>();

    public void addModifier(ModifierCategory category, ProductModifier modifier) {
        List<ProductModifier> picked = modifiers.get(category);
        if (picked == null) {
            picked = new ArrayList<>();
            modifiers.put(category, picked);
        }
        // A category that allows at most one pick drops its old pick before the new one is added.
        if (category.getMaxSelection() <= 1) picked.clear();
        // Picking the same modifier twice keeps a single copy.
        if (!picked.contains(modifier)) picked.add(modifier);
    }

    public void removeModifier(ModifierCategory category, ProductModifier modifier) {
        List<ProductModifier> picked = modifiers.get(category);
        if (picked != null) picked.remove(modifier);
    }

    /**
     * Returns a new list each time, so changing it doesn't change the picks.
     */
    public List<ProductModifier> getModifiers() {
        List<ProductModifier> all = new ArrayList<>();
        for (List<ProductModifier> picked : modifiers.values()) all.addAll(picked);
        return all;
    }
}
