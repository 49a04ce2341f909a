package me.nortato.library;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: RxJava 1 asks the system class loader for android.os.Build, which can only be
 * initialised inside Robolectric's sandbox; this answers from the sandbox's own Build instead.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {
    /**
     * Returns the sandbox's SDK level in place of RxJava's own lookup of android.os.Build.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
