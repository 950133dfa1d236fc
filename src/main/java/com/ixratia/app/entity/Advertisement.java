package com.ixratia.app.entity;

/**
 * 文章广告
 */
public class Advertisement {
}
