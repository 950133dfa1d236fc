package com.ixratia.app.entity;

/**
 * 订阅信息
 */
public class Subscribe {
}
