/*
 * Wraps one queued event: its serialized JSON bytes, a CRC32 of those bytes, a status, an optional
 * token, a creation time in Unix seconds and an id. The JSON is parsed once into json, so
 * getEventType and getEvent read the "k" ordinal and the "e" object without parsing again. Extras
 * are a separate mutable JSON object, kept apart from params.
 */
package com.dalrito.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.zip.CRC32;

/**
 * An event kept in the PendingDatabase until the backend has it. Its params are the JSON
 * <code>{"k": EventType ordinal, "e": event}</code>.
 */
public class PendingItem {

    /**
     * Null for an item built from an event until setId assigns a value.
     */
    private Integer id;

    private final byte[] params;

    /**
     * CRC32 of params; the constructors that take an event or an int id compute it, while the full
     * constructor takes it as given.
     */
    private final long mac;

    private final int status;

    private byte[] token;

    /**
     * Seconds since the epoch, cast to int.
     */
    private final int timestamp;

    private final JSONObject extras = new JSONObject();

    private JSONObject json = null;


    public PendingItem(EventType type, String event) throws JSONException {

        // Throws JSONException if event is not the text of a JSON object. The bytes use the
        // platform default charset, as does the new String that reads them back.
        this(new JSONObject().put("k", type.ordinal()).put("e", new JSONObject(event)).toString().getBytes());
    }


    private PendingItem(byte[] params) throws JSONException {

        // A new item starts with no id, status 0, no token and the current time.
        this(null, params, checksum(params), 0, null, (int) (System.currentTimeMillis() / 1000L));
    }


    public PendingItem(int id, byte[] params, int status, int timestamp) {

        this.id = id;
        this.params = params;
        this.mac = checksum(params);
        this.status = status;
        this.timestamp = timestamp;
        try {
            // Unlike the full constructor, this one accepts params that are not JSON instead of
            // throwing.
            this.json = new JSONObject(new String(params));
        } catch (JSONException e) {
            // params that are no JSON leave the item without an event
            this.json = new JSONObject();
        }
    }


    public PendingItem(Integer id, byte[] params, long mac, int status, byte[] token, int timestamp) throws JSONException {

        this.id = id;
        this.params = params;
        this.mac = mac;
        this.status = status;
        this.token = token;
        this.timestamp = timestamp;
        // Throws JSONException when params are not JSON.
        this.json = new JSONObject(new String(params));
    }


    private static long checksum(byte[] params) {

        CRC32 crc = new CRC32();
        crc.update(params);
        return crc.getValue();
    }


    public Integer getId() {

        return id;
    }


    public void setId(int id) {

        this.id = id;
    }


    public byte[] getParams() {

        return params;
    }


    public long getMac() {

        return mac;
    }


    public int getStatus() {

        return status;
    }


    public int getTimestamp() {

        return timestamp;
    }


    public byte[] getToken() {

        return token;
    }


    public void setToken(byte[] token) {

        this.token = token;
    }


    public void addExtra(String type, String value) throws JSONException {

        extras.put(type, value);
    }


    public JSONObject getExtras() {

        return extras;
    }


    public EventType getEventType() {

        // A missing "k" gives optInt's 0, which is the first EventType; an ordinal outside the
        // enum throws ArrayIndexOutOfBoundsException.
        return EventType.values()[json.optInt("k")];
    }


    public JSONObject getEvent() {

        // Null when "e" is missing or is not a JSON object.
        return json.optJSONObject("e");
    }
}
