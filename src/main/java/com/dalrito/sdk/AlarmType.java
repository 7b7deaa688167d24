/*
 * Alarm kinds, each with a numeric code and a name; fromCode maps a code back to its kind and
 * gives null for a code no kind has, such as 0.
 */
package com.dalrito.sdk;

public enum AlarmType {

    UPLOAD(1, "upload");

    private final int code;

    private final String name;


    AlarmType(int code, String name) {

        this.code = code;
        this.name = name;
    }


    public String getName() {

        return name;
    }


    public int getCode() {

        return code;
    }


    public static AlarmType fromCode(int code) {

        for (AlarmType type : values()) {

            if (type.code == code) {

                return type;
            }
        }
        return null;
    }
}
