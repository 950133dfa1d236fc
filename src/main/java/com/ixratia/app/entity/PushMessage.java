package com.ixratia.app.entity;

/**
 * 推送消息
 */
public class PushMessage {
}
