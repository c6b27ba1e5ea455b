/*
 * Empty marker event. Posting an instance is the whole message.
 */
package com.jalvinor.radio.event;

public class ExitAppEvent {
}
