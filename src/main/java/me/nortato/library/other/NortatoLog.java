/*
 * Static wrappers over android.util.Log that tag each message with the given class's simple name;
 * an anonymous class gives an empty tag, and String.valueOf turns a null message into the text
 * "null".
 */
package me.nortato.library.other;

import android.util.Log;

/**
 * Logs under the calling class's simple name.
 */
public class NortatoLog {
    public static void v(Class<?> cls, String message) {
        Log.v(cls.getSimpleName(), String.valueOf(message));
    }

    public static void d(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), String.valueOf(message));
    }

    public static void i(Class<?> cls, String message) {
        Log.i(cls.getSimpleName(), String.valueOf(message));
    }

    public static void w(Class<?> cls, String message) {
        Log.w(cls.getSimpleName(), String.valueOf(message));
    }

    public static void e(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), String.valueOf(message));
    }
}
