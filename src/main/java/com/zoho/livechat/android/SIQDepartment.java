/*
 * Holds a department's id, name and availability; the constructor sets them and only getters read
 * them, so they never change afterwards.
 */
package com.zoho.livechat.android;

public class SIQDepartment {
    private String id;
    private String name;
    private boolean available;

    public SIQDepartment(String id, String name, boolean available) {
        this.id = id;
        this.name = name;
        this.available = available;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }
}
