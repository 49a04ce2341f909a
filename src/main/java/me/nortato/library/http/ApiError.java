/*
 * Holds a server error's code and description; isDisplayable is true only when a description is
 * present and the code is not in the ignore list.
 */
package me.nortato.library.http;

import me.nortato.library.other.Constants;

public class ApiError {
    private int error_code;
    private String error_desc;

    public ApiError(int error_code, String error_desc) {
        this.error_code = error_code;
        this.error_desc = error_desc;
    }

    public int getErrorCode() {
        return error_code;
    }

    public String getErrorDesc() {
        return error_desc;
    }

    public boolean isDisplayable() {
        return (error_desc != null && validErrorCode());
    }

    /**
     * A match anywhere in Constants.API_ERROR_CODE_IGNORE hides the error.
     */
    private boolean validErrorCode() {
        for (int i : Constants.API_ERROR_CODE_IGNORE)
            if (i == error_code)
                return false;
        return true;
    }
}
