/*
 * Reports whether the count `num` is positive; zero or negative means none.
 */
package com.ixratia.app.entity.message;

public class MessageStatus {
    private int num;

    public boolean hasMessage() {
        return num > 0;
    }

}
