/*
 * Immutable name and title of a collection, passed to the analytics provider when a collection
 * view is tracked.
 */
package com.allalin.articlelibrary.data.room.models;

public class TWXCollection {
    private final String name;
    private final String title;

    public TWXCollection(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
