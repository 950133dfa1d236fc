package com.ixratia.app.entity;

/**
 * 标签关注
 */
public class TagFav {
}
