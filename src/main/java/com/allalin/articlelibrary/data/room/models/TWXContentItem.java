/*
 * Immutable name, title and content type of one content item, given to the analytics provider when
 * a page of that item is viewed.
 */
package com.allalin.articlelibrary.data.room.models;

public class TWXContentItem {
    private final String name;
    private final String title;
    private final String contentType;

    public TWXContentItem(String name, String title, String contentType) {
        this.name = name;
        this.title = title;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return contentType;
    }
}
