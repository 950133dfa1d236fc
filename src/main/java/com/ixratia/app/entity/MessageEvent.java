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

    public MessageEvent(int messageEvent, Object obj) {
        this.MessageEventCode = messageEvent;
        this.values = obj;
    }

    public MessageEvent(int messageEvent, Object obj, String message) {
        this.MessageEventCode = messageEvent;
        this.values = obj;
        this.msg = message;
    }
}
