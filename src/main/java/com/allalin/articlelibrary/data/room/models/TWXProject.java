/*
 * Immutable project id and entitlement token; the analytics tests expect them sent as project_uuid
 * and entitlement_token, with the token also set as user id.
 */
package com.allalin.articlelibrary.data.room.models;

public class TWXProject {
    private final String id;
    private final String entitlementToken;

    public TWXProject(String id, String entitlementToken) {
        this.id = id;
        this.entitlementToken = entitlementToken;
    }

    public String getId() {
        return id;
    }

    public String getEntitlementToken() {
        return entitlementToken;
    }
}
