/*
 * Holds an id and whether that item is favorited.
 */
package com.ixratia.app.entity;

public class Follow {

    public int id;
    public boolean is_favorite;
}
