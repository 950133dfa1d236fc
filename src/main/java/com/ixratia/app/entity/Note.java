/*
 * Note returned by the server: the highlighted text, the note text, the article and column, the
 * author, and a local divider flag.
 */
package com.ixratia.app.entity;

/**
 * 笔记：划线的原文和写下的想法
 */
public class Note {

    public String id;
    public int articleId;
    public String crossedContent;
    public String noteContent;
    public String columnName;
    public String qrcode_url;
    public User user;

    // 本地
    public boolean showDivider;
}
