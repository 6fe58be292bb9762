package com.allalin.articlelibrary.kits;

public class TWXActivityKit {
    /** Request code of the notification's PendingIntent. */
    public static final int kNotification = 1;
}
