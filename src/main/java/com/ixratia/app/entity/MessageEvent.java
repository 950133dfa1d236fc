/*
 * Event carrying an integer code, an optional payload object and a message string. The
 * constructors fill the code only, the code and payload, or all three, and leave the rest null.
 */
package com.ixratia.app.entity;

public class MessageEvent {
    public int MessageEventCode;
    public Object values;
    public String msg;

    public MessageEvent() {
    }

    public MessageEvent(int messageEvent) {
        MessageEventCode = messageEvent;
    }

    public MessageEvent(int messageEvent, Object values) {
        this.MessageEventCode = messageEvent;
        this.values = values;
    }

    public MessageEvent(int messageEvent, Object values, String message) {
        this.MessageEventCode = messageEvent;
        this.values = values;
        this.msg = message;
    }
}
