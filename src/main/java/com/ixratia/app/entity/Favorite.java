/*
 * Favorite state of an item: its id, the total favorite count and whether it is favorited.
 */
package com.ixratia.app.entity;

public class Favorite {

    public int id;
    public int favorites_count;
    public boolean is_favorite;
}
