package com.ixratia.app.entity;

/**
 * 首页头部焦点图
 */
public class NewsHomePager {
}
