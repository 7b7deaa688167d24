package com.dalrito.sdk.event;

/**
 * An event handed to the SDK's listeners.
 */
public class SdkEvent {
}
