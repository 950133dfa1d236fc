package com.ixratia.login.entity;

/**
 * 文章点赞信息
 */
public class Like {
}
