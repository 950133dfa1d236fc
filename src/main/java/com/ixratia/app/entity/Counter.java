/*
 * Plain record of counts (pv, value, view_count, comment, favorite) tied to an entity by its type
 * and id, plus a count_type label.
 */
package com.ixratia.app.entity;

public class Counter {

    public int id;
    public String entity_type;
    public int entity_id;
    public int pv;
    public int value;
    public int view_count;
    public int comment;
    public int favorite;
    public String count_type;
}
