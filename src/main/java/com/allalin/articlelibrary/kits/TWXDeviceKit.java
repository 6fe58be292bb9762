/*
 * Reports portrait by checking the current resource configuration's orientation; any other
 * orientation value gives false.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.content.res.Configuration;

public class TWXDeviceKit {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
