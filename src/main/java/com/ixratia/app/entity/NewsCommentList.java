package com.ixratia.app.entity;

/**
 * 评论列表
 */
public class NewsCommentList {
}
