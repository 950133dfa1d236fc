package com.ixratia.app.entity;

/**
 * 专栏或作者的文章
 */
public class ColumnNewsList {
}
