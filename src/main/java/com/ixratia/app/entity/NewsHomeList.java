package com.ixratia.app.entity;

/**
 * 首页推荐
 */
public class NewsHomeList {
}
