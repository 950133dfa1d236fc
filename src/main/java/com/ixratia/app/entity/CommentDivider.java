/*
 * Divider row for comment lists, holding one flag, isMarginTop.
 */
package com.ixratia.app.entity;

/**
 * 评论列表里的分隔条
 */
public class CommentDivider {

    public boolean isMarginTop;
}
