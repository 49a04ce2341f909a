package me.nortato.library.other.ui;

import android.content.Context;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;

public class ModifierColours {

    private ModifierColours() {
    }

    /**
     * The index wraps round the array, e.g. index 7 with 3 colours uses colour 1.
     */
    public static int getColour(int index, int resources) {
        //Use the colours from the given array resource,
        //falling back to the default modifier colours if it can't be read
        int color;
        Context context = NortatoApplication.getContext();
        try {
            int[] colors = context.getResources().getIntArray(resources);
            color = colors[index % colors.length];
        } catch (Exception e) {
            switch (index % 2) {
                case 0:
                    color = context.getResources().getColor(R.color.modifier1);
                    break;
                default:
                    color = context.getResources().getColor(R.color.modifier2);
            }
        }

        return color;
    }
}
