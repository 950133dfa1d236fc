/*
 * Serializable article summary with a numeric id, title and cover.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 文章摘要
 */
public class Post implements Serializable {

    public int id;
    public String title;
    public String cover;
}
