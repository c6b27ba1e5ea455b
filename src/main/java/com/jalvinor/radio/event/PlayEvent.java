/*
 * Event with a type code and an mp3 path. They default to 0 and null until assigned.
 */
package com.jalvinor.radio.event;

public class PlayEvent {


    public int type;
    public String mp3Path;


}
