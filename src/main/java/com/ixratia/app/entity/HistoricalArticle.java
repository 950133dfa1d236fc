package com.ixratia.app.entity;

/**
 * 读过的文章
 */
public class HistoricalArticle {
}
