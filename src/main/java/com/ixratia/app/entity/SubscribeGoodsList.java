package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 已购买的商品
 */
public class SubscribeGoodsList extends DataList<SubscribeGoods> {
}
