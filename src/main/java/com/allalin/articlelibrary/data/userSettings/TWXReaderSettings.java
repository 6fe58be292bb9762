/*
 * Static lookups into one Properties table filled by the class initializer, so the first use of
 * the class loads the file and later calls only read memory.
 */
package com.allalin.articlelibrary.data.userSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The reader's settings, read once from reader.properties on the class path.
 */
public class TWXReaderSettings {
    private static final Properties settings = new Properties();

    static {
        try (InputStream in = TWXReaderSettings.class.getResourceAsStream("/reader.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A load failure surfaces as ExceptionInInitializerError, and later uses of the class
            // then fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String applicationId() {
        return settings.getProperty("application.id");
    }

    /**
     * Properties returns null for a key that isn't set.
     */
    public static String value(String key) {
        return settings.getProperty(key);
    }
}
