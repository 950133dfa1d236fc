/*
 * Push message with a title, content, a url and a creation time.
 */
package com.ixratia.app.entity;

/**
 * 推送消息
 */
public class PushMessage {

    public String id;
    public String title;
    public String content;
    public String url;
    public String created_at;
}
