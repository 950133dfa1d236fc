/*
 * Loads the subscribe home page by firing four requests at once and merging them into one ordered
 * list of CommonItem rows for SubscribeHomeAdapter. Goods are fetched, split by their is_free
 * flag, and the paid ones are checked for subscription rights. The focus header, the user's
 * subscribed goods and a flag for a WeChat row are fetched alongside. Observable.zip waits for one
 * value from each request, combineResult builds the rows, and the view then shows content, an
 * empty page or an error page. Loading starts only from onRefresh; start just shows the indicator.
 */
package com.ixratia.app.module.tabSubscribe;

import android.util.Pair;

import com.ixratia.app.R;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.entity.BooleanStatus;
import com.ixratia.app.entity.FocusHead;
import com.ixratia.app.entity.FreeOrder;
import com.ixratia.app.entity.Goods;
import com.ixratia.app.entity.LoopVpData;
import com.ixratia.app.entity.SubscribeGoodsList;
import com.ixratia.app.entity.base.CommonItem;
import com.ixratia.app.entity.base.DataList;
import com.ixratia.app.player.model.AudioConverter;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.ResourceUtils;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.data.rx.ApiSubscriber;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

public class SubscribeHomePresenter extends BaseListContract.IRefreshPresenter<List<CommonItem>> {
    /**
     * Sort key passed to mySubscribeGoodsList for the subscribed-goods request.
     */
    private static final String PRODUCED_AT_SORT = "goods_produced_at";

    @Override public void onRefresh() {
        loadHomeData();
    }

    @Override public void onLoadingMore() {

    }

    @Override public void start() {
        getMvpView().showLoadingIndicator(true);
    }

    private void loadHomeData() {
        // Goods chain: extract the list, split it into free and paid, then fill in rights for the
        // paid goods, all before the zip sees it.
        Observable<FreeOrder> oKrFreeKaike =
                ApiFactory.newsApi()
                          .kaikeListT()
                          .map(ResponseExtractor.<DataList<Goods>>extractResponse())
                          .map(ofKrFree)
                          .flatMap(ofCheckRights)
                          .compose(RxSchedulers.<FreeOrder>catchExceptionToNull());
        Observable<DataList<FocusHead>> oFocus =
                ApiFactory.newsApi()
                          .focus("", "kr_subscribe_header_app")
                          .map(ResponseExtractor.<DataList<FocusHead>>extractResponse())
                          .compose(RxSchedulers.<DataList<FocusHead>>catchExceptionToNull());
        // Unlike the other three sources, this one is composed with
        // catchExceptionToNullAllowLogin.
        Observable<SubscribeGoodsList> oKr =
                ApiFactory.newsApi()
                          .mySubscribeGoodsList("", PRODUCED_AT_SORT, 5)
                          .map(ResponseExtractor.<SubscribeGoodsList>extractResponse())
                          .compose(RxSchedulers.<SubscribeGoodsList>catchExceptionToNullAllowLogin());
        Observable<BooleanStatus> oBooleanStatus =
                ApiFactory.newsApi()
                          .showWechatColumn()
                          .map(ResponseExtractor.<BooleanStatus>extractResponse())
                          .compose(RxSchedulers.<BooleanStatus>catchExceptionToNull());
        // zip emits only once each source has produced a value, and an error from any source fails
        // the whole result into onError. Threads are switched before the loading indicator is
        // dismissed.
        Observable.zip(oKrFreeKaike, oFocus, oKr, oBooleanStatus, combineResult)
                  .compose(RxSchedulers.<List<CommonItem>>switchSchedulers())
                  .compose(RxSchedulers.<List<CommonItem>>dismissLoadingIndicator(getMvpView()))
                  .subscribe(new ApiSubscriber<List<CommonItem>>(getMvpView()) {
                      // Hides the indicator itself too, then shows an error page with a fixed
                      // prompt text.
                      @Override protected void onError(Throwable e, boolean showToast) {
                          SubscribeHomePresenter.this.getMvpView().showLoadingIndicator(false);
                          SubscribeHomePresenter.this.getMvpView()
                                  .showErrorPage("\u70b9\u51fb\u5c4f\u5e55\uff0c\u91cd\u65b0\u52a0\u8f7d");
                      }

                      // A non-empty list is handed to showContent with true as its second
                      // argument.
                      @Override public void handleOnNext(List<CommonItem> list) {
                          if (CollectionUtils.isEmpty(list)) {
                              SubscribeHomePresenter.this.getMvpView().showEmptyPage("\u6682\u65e0\u6570\u636e");
                          } else {
                              SubscribeHomePresenter.this.getMvpView()
                                      .showContent(list, true);
                          }
                      }
                  });
    }

    private Func1<DataList<Goods>, FreeOrder> ofKrFree = new Func1<DataList<Goods>, FreeOrder>() {
        @Override public FreeOrder call(DataList<Goods> list) {
            // No goods gives null rather than an empty FreeOrder, and combineResult then skips
            // both the free and the paid sections.
            if (null == list || CollectionUtils.isEmpty(list.items)) {
                return null;
            }
            FreeOrder freeOrder = new FreeOrder();
            List<Goods> freeList = new ArrayList<>();
            List<Goods> orderList = new ArrayList<>();
            for (Goods goods : list.items) {
                // Only is_free values 1 and 0 are sorted. For example, values [1, 0, 2] give one
                // free goods and one paid goods, and the third is dropped.
                if (goods.is_free == 1) {
                    freeList.add(goods);
                } else if (goods.is_free == 0) {
                    orderList.add(goods);
                }
            }
            freeOrder.free = freeList;
            freeOrder.order = orderList;
            return freeOrder;
        }
    };

    // marks each paid goods with its subscription state
    private Func1<FreeOrder, Observable<FreeOrder>> ofCheckRights = new Func1<FreeOrder, Observable<FreeOrder>>() {
        @Override public Observable<FreeOrder> call(final FreeOrder freeOrder) {
            // With no paid goods, the rights request is skipped and the FreeOrder passes through
            // unchanged.
            if (CollectionUtils.isEmpty(freeOrder.order)) {
                return Observable.just(freeOrder);
            }
            StringBuilder ids = new StringBuilder();
            for (Goods goods : freeOrder.order) {
                // Builds a comma-separated id list with no leading comma; for example, ids 12 and
                // 34 become "12,34".
                if (ids.length() != 0) {
                    ids.append(",");
                }
                ids.append(goods.getId());
            }
            return ApiFactory.newsApi()
                             .checkManyRights(ids.toString())
                             .map(ResponseExtractor.extractResponse())
                             .compose(RxSchedulers.catchExceptionToNull())
                             .flatMap(new Func1<Object, Observable<FreeOrder>>() {
                                 @Override public Observable<FreeOrder> call(Object rights) {
                                     // Gson parses the untyped response into a LinkedTreeMap keyed
                                     // by id strings. Any other result, including null, leaves
                                     // each goods' isSubscribe as it was. The same FreeOrder is
                                     // emitted either way, so the free list passes through
                                     // untouched.
                                     if (rights != null && rights instanceof LinkedTreeMap) {
                                         LinkedTreeMap rightsMap = (LinkedTreeMap) rights;
                                         for (Goods goods : freeOrder.order) {
                                             goods.isSubscribe =
                                                     (Boolean) rightsMap.get(String.valueOf(goods.getId()));
                                         }
                                     }
                                     return Observable.just(freeOrder);
                                 }
                             });
        }
    };

    private Func4<FreeOrder, DataList<FocusHead>, SubscribeGoodsList, BooleanStatus, List<CommonItem>>
        combineResult =
        new Func4<FreeOrder, DataList<FocusHead>, SubscribeGoodsList, BooleanStatus, List<CommonItem>>() {
            // Row order is fixed: carousel, free section, subscribed row, paid section, research
            // row, WeChat row. Example: 3 focus heads, 2 free goods, some subscribed goods, 1 paid
            // goods and the WeChat flag on give 12 rows: loop, no-line title, free, free, divider,
            // title, already, divider, title, column, research, wechat.
            @Override
            public List<CommonItem> call(FreeOrder kRFreeKaike, DataList<FocusHead> focus, SubscribeGoodsList kr,
                                         BooleanStatus booleanStatus) {
                List<CommonItem> items = new ArrayList<>();
                // All focus heads collapse into a single carousel row whose object is the
                // converted LoopVpData list.
                if (null != focus && !CollectionUtils.isEmpty(focus.items)) {
                    CommonItem foucsTypeItem = new CommonItem();
                    foucsTypeItem.type = SubscribeHomeAdapter.TYPE_LOOP_VP;
                    List<LoopVpData> datas = new ArrayList<>();
                    for (FocusHead object : focus.items) {
                        LoopVpData data = new LoopVpData();
                        data.title = object.title;
                        data.imageUrl = object.cover;
                        data.entity_id = object.entity_id;
                        data.columnID = object.column_id;
                        data.url = object.url;
                        data.entity_type = object.entity_type;
                        datas.add(data);
                    }
                    foucsTypeItem.object = datas;
                    items.add(foucsTypeItem);
                }
                // The free section uses the no-line title variant and no divider. Each free goods
                // also gets its audios converted to player form here, so the row can play them.
                if (null != kRFreeKaike && null != kRFreeKaike.free && CollectionUtils.notEmpty(kRFreeKaike.free)) {
                    addTitleItem(items, ResourceUtils.getString(R.string.kaike_free), null, true);
                    for (Goods free : kRFreeKaike.free) {
                        CommonItem itemKrFree = new CommonItem();
                        itemKrFree.type = SubscribeHomeAdapter.TYPE_KR_FREE;
                        free.playerAudios = AudioConverter.convertAudioDetailList(free.audios);
                        itemKrFree.object = free;
                        items.add(itemKrFree);
                    }
                }
                // All subscribed goods go into one horizontal row rather than one row each.
                if (null != kr && CollectionUtils.notEmpty(kr.items)) {
                    addDividerItem(items);
                    addTitleItem(items, ResourceUtils.getString(R.string.kaike_already), null, false);
                    CommonItem itemKrAlreadyHorizontal = new CommonItem();
                    itemKrAlreadyHorizontal.type = SubscribeHomeAdapter.TYPE_KR_ALREADY;
                    itemKrAlreadyHorizontal.object = kr.items;
                    items.add(itemKrAlreadyHorizontal);
                }
                if (null != kRFreeKaike && null != kRFreeKaike.order && CollectionUtils.notEmpty(kRFreeKaike.order)) {
                    addDividerItem(items);
                    addTitleItem(items, ResourceUtils.getString(R.string.kaike_order), null, false);
                    // Each paid goods gets its own column row, carrying the isSubscribe value set
                    // by ofCheckRights.
                    for (Goods orderGoods : kRFreeKaike.order) {
                        CommonItem itemKrResearch = new CommonItem();
                        itemKrResearch.type = SubscribeHomeAdapter.TYPE_COLUMN;
                        itemKrResearch.object = orderGoods;
                        items.add(itemKrResearch);
                    }
                }

                // The research row is added unconditionally and has no object.
                CommonItem allArticles = new CommonItem();
                allArticles.type = SubscribeHomeAdapter.TYPE_KR_RESEARCH;
                items.add(allArticles);

                // The WeChat row appears only when the flag request returned a status with is_show
                // true.
                if (null != booleanStatus && booleanStatus.is_show) {
                    CommonItem itemWechat = new CommonItem();
                    itemWechat.type = SubscribeHomeAdapter.TYPE_WECHAT;
                    items.add(itemWechat);
                }
                return items;
            }
        };

    /**
     * Divider rows have no object; they only separate sections.
     */
    private void addDividerItem(List<CommonItem> items) {
        CommonItem itemDivider = new CommonItem();
        itemDivider.type = SubscribeHomeAdapter.TYPE_DIVIDER;
        items.add(itemDivider);
    }

    /**
     * The row's object is a Pair of title and foreshow, and foreshow is null in every call shown.
     * noLine picks TYPE_NO_MORE_TITLE instead of TYPE_TITLE; only the latter receives bindMore in
     * the adapter.
     */
    private void addTitleItem(List<CommonItem> ofList, String title, String foreshow, boolean noLine) {
        CommonItem itemTitle = new CommonItem();
        if (noLine) {
            itemTitle.type = SubscribeHomeAdapter.TYPE_NO_MORE_TITLE;
        } else {
            itemTitle.type = SubscribeHomeAdapter.TYPE_TITLE;
        }
        itemTitle.object = Pair.create(title, foreshow);
        ofList.add(itemTitle);
    }
}
