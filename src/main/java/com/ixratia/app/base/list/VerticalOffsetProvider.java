/*
 * Single-method contract through which a list asks its outer page for the collapsing header's
 * vertical offset.
 */
package com.ixratia.app.base.list;

/**
 * 外层页面(带折叠头部)提供头部的垂直偏移, 列表只在头部完全展开(偏移为 0)时允许下拉刷新
 */
public interface VerticalOffsetProvider {

    int getVerticalOffset();
}
