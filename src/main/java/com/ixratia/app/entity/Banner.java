package com.ixratia.app.entity;

/**
 * 商品焦点图
 */
public class Banner {
}
