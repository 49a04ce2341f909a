package me.nortato.library.other.helpers;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;

/**
 * A customer's gender as the server writes it ("M", "F", "O") and as GenderPickerDialog indexes
 * it (0 male, 1 female, 2 prefer not to say, -1 none).
 */
public class Gender {
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    public static final int PREFER_NOT_TO_SAY = 2;
    /**
     * The index into API_TEXT and DISPLAY_TEXT is the gender constant, so these arrays must follow
     * the constants' order.
     */
    private static final String[] API_TEXT = {"M", "F", "O"};
    private static final int[] DISPLAY_TEXT = {R.string.gender_male, R.string.gender_female, R.string.gender_prefer_not_to_say};

    private int gender = -1;

    /**
     * Null or unknown text leaves -1. The match ignores case, so "m" reads as male.
     */
    public Gender(String apiText) {
        for (int i = 0; i < API_TEXT.length; i++)
            if (API_TEXT[i].equalsIgnoreCase(apiText)) gender = i;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getApiText() {
        // With no gender, there is no API text to send.
        return gender < 0 ? null : API_TEXT[gender];
    }

    public String getDisplayText() {
        return gender < 0 ? "" : NortatoApplication.getContext().getString(DISPLAY_TEXT[gender]);
    }
}
