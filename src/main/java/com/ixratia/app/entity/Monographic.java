/*
 * Serializable topic summary with id, title and cover.
 */
package com.ixratia.app.entity;

import java.io.Serializable;

/**
 * 专题
 */
public class Monographic implements Serializable {

    public String id;
    public String title;
    public String cover;
    // 本地的已读标记
    public boolean isRead;
}
