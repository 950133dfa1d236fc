/*
 * Loads the user's notes from the personal API in pages of PER_PAGE, using the id of the last note
 * loaded as the cursor for the next page. A refresh empties the cursor to start over, and a
 * missing items list maps to an empty one.
 */
package com.ixratia.app.module.userBusiness.note;

import android.support.annotation.NonNull;

import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.base.list.fragment.IPageRefreshPresenter2;
import com.ixratia.app.entity.Note;
import com.ixratia.app.entity.base.ApiResponse;
import com.ixratia.app.entity.base.DataList;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的笔记: 按最后一条笔记的 id 翻页
 */
public class NotePresenter extends IPageRefreshPresenter2<DataList<Note>, Note> {

    static final int PER_PAGE = 20;
    /**
     * Empty asks for the first page.
     */
    private String lastId = "";

    @Override
    protected Observable<ApiResponse<DataList<Note>>> provideObservable(boolean isRefresh) {
        if (isRefresh) {
            lastId = "";
        }
        return ApiFactory.getPersonalAPI().notes(lastId, PER_PAGE);
    }

    @Override
    protected List<Note> mapResponse(@NonNull DataList<Note> response) {
        return response.items == null ? new ArrayList<>() : response.items;
    }

    @Override
    protected void onDataLoaded(List<Note> data, boolean isRefresh) {
        lastId = data.get(data.size() - 1).id;
    }
}
