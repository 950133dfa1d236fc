/*
 * Shows every chosen column from a single request, in a lazily loaded list. The presenter copies
 * the response as it is, and both the fragment and the presenter keep the footer at no-more, so no
 * second page is ever requested. ColumnHolder shows the cover, name and introduction, and tags the
 * row with its DataFoundItem. onClick reads that tag to record the click and open either the audio
 * column or the normal column detail page.
 */
package com.ixratia.app.module.tabFound.excellentColumn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.BaseLazyListFragment;
import com.ixratia.app.base.list.fragment.BaseListContract;
import com.ixratia.app.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.DataFoundItem;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.holder.BaseViewHolder;
import com.ixratia.app.utils.ImageLoader;
import com.ixratia.app.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 精选栏目: 订阅中心的 "栏目" 页, 发现页热门专栏的更多. 一次取完, 没有下一页
 */
public class ExcellentColumnListFragment extends BaseLazyListFragment<DataFoundItem, ExcellentColumnListFragment.Presenter>
        implements View.OnClickListener {

    @Override
    public Presenter providePresenter() {
        return new Presenter();
    }

    @Override
    protected BaseRefreshLoadMoreAdapter<DataFoundItem> createAdapter() {
        return new BaseRefreshLoadMoreAdapter<DataFoundItem>(mContext) {
            @Override
            protected BaseViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new ColumnHolder(context, parent, ExcellentColumnListFragment.this);
            }
        };
    }

    @Override
    protected void showFooter(List<DataFoundItem> data) {
        // Whatever data arrived, the footer always says there is no more.
        showFooter(BaseListContract.NO_MORE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, and so are views not tagged with a DataFoundItem.
        if (MiscUtils.isFastDoubleClick() || !(v.getTag() instanceof DataFoundItem)) {
            return;
        }
        DataFoundItem column = (DataFoundItem) v.getTag();
        SensorsTracker.clickDiscoverHotColumn(column.title);
        // Audio columns open under a separate detail type; all other columns open as a normal
        // column.
        CommonActions.startEntityDetail(mContext, column.isAudio() ? "column_audio" : "column", column.id,
                ForSensor.create("column", "excellent_column", null));
    }

    static class Presenter extends IPageRefreshPresenter2<List<DataFoundItem>, DataFoundItem> {

        @Override
        protected Observable<ApiResponse<List<DataFoundItem>>> provideObservable(boolean isRefresh) {
            // isRefresh is ignored: every call fetches the whole list again.
            return ApiFactory.newsApi().choosenColumns();
        }

        @Override
        protected List<DataFoundItem> mapResponse(@NonNull List<DataFoundItem> response) {
            // The rows are copied into a new ArrayList, separate from the response list.
            return new ArrayList<>(response);
        }

        @Override
        public void onLoadingMore() {
            // Load-more sends no request and only shows the no-more footer.
            getMvpView().showFooter(BaseListContract.NO_MORE);
        }
    }

    /** 一个栏目: 封面、名字、简介 (item_found_clumn) */
    static class ColumnHolder extends BaseViewHolder<DataFoundItem> {
        private final TextView name;
        private final TextView desc;
        private final ImageView cover;

        ColumnHolder(Context context, ViewGroup parent, View.OnClickListener listener) {
            super(context, R.layout.item_found_clumn, parent, listener);
            name = (TextView) itemView.findViewById(R.id.tv_column_name);
            desc = (TextView) itemView.findViewById(R.id.tv_column_desc);
            cover = (ImageView) itemView.findViewById(R.id.iv_column_cover);
            // The shared column layout has an ad label, and this list always hides it.
            itemView.findViewById(R.id.tv_ad).setVisibility(View.GONE);
        }

        @Override
        public void bind(DataFoundItem data) {
            name.setText(data.title);
            desc.setText(data.introduction);
            ImageLoader.instance().disCenterCrop(context, data.cover, cover);
            // The entity is stored as the tag so onClick can read it. The listener is the one
            // passed to the constructor.
            itemView.setTag(data);
            itemView.setOnClickListener(clickListener);
        }
    }
}
