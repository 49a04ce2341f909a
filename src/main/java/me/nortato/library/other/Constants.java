package me.nortato.library.other;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;

/**
 * App-wide constants.
 */
public class Constants {

    /** Where the map and the venue search start when the user's location is unknown (London). */
    public static final LatLng DEFAULT_MAP_LOCATION = new LatLng(51.5074, -0.1278);

    /** Date of birth pickers start this many years back. */
    public static final int LEGAL_DRINKING_AGE = 18;

    /** Tip factors of the order total for TipBar's levels 0 to 3. */
    public static final BigDecimal[] TIP_LEVELS = {
            BigDecimal.ZERO, new BigDecimal("0.10"), new BigDecimal("0.125"), new BigDecimal("0.15")};

    /** Server error codes that the screens handle themselves, so no modal shows them. */
    public static final int[] API_ERROR_CODE_IGNORE = {401, 404};

    /** The server environments; the value is what the settings screen stores. */
    public enum ApiLevel {
        /**
         * The settings screen stores these numbers, so changing one makes a saved choice read as
         * another level or as PRODUCTION.
         */
        PRODUCTION(0), SANDBOX(1), DEVELOPMENT(2);

        private final int value;

        ApiLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown value gives PRODUCTION. */
        public static ApiLevel parse(int value) {
            for (ApiLevel level : values())
                if (level.value == value) return level;
            return PRODUCTION;
        }
    }

    /** The kinds of push message, named as the payload's push_type gives them. */
    public enum PushType {
        /**
         * The names must match push_type exactly wherever valueOf is used, since valueOf throws on
         * an unknown name.
         */
        ORDER_STARTED, ORDER_READY, CALL_CUSTOMER, ORDER_REFUNDED, ORDER_REJECTED,
        ORDER_DISPATCHED, ORDER_DELIVERED, LAST_CALL, REWARD, CUSTOM_INFO
    }
}
