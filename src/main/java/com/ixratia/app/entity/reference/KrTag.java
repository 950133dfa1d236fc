/*
 * A plain id and name pair, used for InvestReference's domain list.
 */
package com.ixratia.app.entity.reference;

public class KrTag {

    public int id;
    public String name;
}
