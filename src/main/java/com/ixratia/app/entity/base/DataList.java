/*
 * Generic page of items with a total count, a user state string and days left.
 */
package com.ixratia.app.entity.base;

import java.util.List;

public class DataList<E> {
    public int total_items;
    public String user_state;
    public int day_left;
    public List<E> items;
}
