package com.ixratia.app.entity;

import com.ixratia.app.entity.base.DataList;

/**
 * 商品列表（如充值的虚拟币商品）
 */
public class GoodsList extends DataList<Goods> {
}
