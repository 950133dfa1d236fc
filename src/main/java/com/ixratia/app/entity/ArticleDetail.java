package com.ixratia.app.entity;

/**
 * 文章详情
 */
public class ArticleDetail {
}
