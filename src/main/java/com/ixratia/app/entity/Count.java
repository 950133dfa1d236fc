/*
 * Holds one integer, the total number of items, with no logic.
 */
package com.ixratia.app.entity;

public class Count {

    public int total_items;
}
