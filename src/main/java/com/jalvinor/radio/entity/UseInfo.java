/*
 * Holds two first-use flags, for radio and for channel, and both start true.
 */
package com.jalvinor.radio.entity;

public class UseInfo {
    /** 是否是电台的第一次使用 */
    public boolean firstUseRadio = true;
    /** 是否是栏目的第一次使用 */
    public boolean firstUseChannel = true;

}
