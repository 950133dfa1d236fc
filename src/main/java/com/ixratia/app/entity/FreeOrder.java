/*
 * Pairs the list of free goods with the list of bought goods.
 */
package com.ixratia.app.entity;

import java.util.List;

public class FreeOrder {

    /**
     * 免费商品
     */
    public List<Goods> free;
    /**
     * 购买的商品
     */
    public List<Goods> order;
}
