/*
 * View contract for the subscribed-goods list, which adds login-page and red-dot toggles to the
 * base list view.
 */
package com.ixratia.app.module.tabSubscribe.subscribeAlready;

import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.entity.SubscribeGoods;

import java.util.List;

interface SubscribeAlreadyView extends BaseListContract.BaseListView<List<SubscribeGoods>> {

    void showLoginPage(boolean show);

    void showRedDot(boolean show);

}
