/*
 * Plain data holder for one recharge choice: an id, the id of its price and a display name, each
 * read and written through a getter and setter.
 */
package com.ixratia.app.module.userBusiness.balance;

/**
 * 一个充值选项: 商品 (虚拟币) 和它当前的价格
 */
public class RechargeOption {

    private String id;
    private String priceId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
