/*
 * Event kinds, each with the path its batches are posted to; ServiceDelegate reads a kind by its
 * ordinal, so reordering the constants changes how stored extras are read.
 */
package com.dalrito.sdk;

public enum EventType {

    EVENTS("/events"),

    INSTALLS("/installs");

    private final String path;


    EventType(String path) {

        this.path = path;
    }


    public String getPath() {

        return path;
    }
}
