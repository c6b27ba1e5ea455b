/*
 * Common reply status; isSuc treats Code 0, the int default, as success.
 */
package com.jalvinor.http.proto;

public class base_cb {
    int Code;
    String Message;

    public boolean isSuc()
    {
        return Code==0;
    }
    public int getCode()
    {
        return Code;
    }
}
