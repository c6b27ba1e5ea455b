/*
 * Shutdown event carrying a close flag that starts false and a remaining count that starts at 0.
 */
package com.jalvinor.radio.event;

public class ShutDownEvent {

    public boolean shouldClose = false;
    public int timeToClose = 0;//剩余秒数
}
