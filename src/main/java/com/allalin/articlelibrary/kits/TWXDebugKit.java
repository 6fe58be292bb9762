/*
 * Debug mode is on only when the debug setting reads true, ignoring case; a missing or other value
 * means off.
 */
package com.allalin.articlelibrary.kits;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;

public class TWXDebugKit {
    public static boolean isDebugMode() {
        return Boolean.parseBoolean(TWXReaderSettings.value("debug"));
    }
}
