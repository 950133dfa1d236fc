/*
 * Runs the search screen. With an empty box it shows server hot words and the local history; a
 * submitted keyword switches to a paged result list. search records the keyword in history, fixes
 * a timestamp and loads page 1, and page 1 also fetches user matches, so that an exact name match
 * swaps the list to PolyAdapter with an author header. Scrolling to the bottom loads the next page
 * while nothing is loading and the active adapter reports more. Responses for a keyword that is no
 * longer current are dropped, so quick re-searches do not mix results.
 */
package com.ixratia.app.module.tabHome.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.app.R;
import com.ixratia.app.analytics.SensorsTracker;
import com.ixratia.app.api.ApiFactory;
import com.ixratia.app.entity.ForSensor;
import com.ixratia.app.entity.HisWords;
import com.ixratia.app.entity.SearchInfo;
import com.ixratia.app.entity.SearchList;
import com.ixratia.app.entity.search.Hots;
import com.ixratia.app.entity.search.Result;
import com.ixratia.app.module.common.CommonActions;
import com.ixratia.app.ui.WebActivity;
import com.ixratia.app.ui.adapter.PolyAdapter;
import com.ixratia.app.ui.adapter.SearchAdapter;
import com.ixratia.app.ui.base.BaseActivity;
import com.ixratia.app.ui.holder.HisViewHolder;
import com.ixratia.app.ui.widget.FlowLayout;
import com.ixratia.app.utils.CollectionUtils;
import com.ixratia.app.utils.MiscUtils;
import com.ixratia.app.utils.ToastUtils;
import com.ixratia.data.db.DatabaseManager;
import com.ixratia.data.rx.ResponseExtractor;
import com.ixratia.data.rx.RxSchedulers;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 搜索: 未输入时显示热词与搜索历史 (存在本机的 HisWords 表, 最多 {@link #HISTORY_MAX} 条);
 * 搜索关键词后显示文章结果 (滑到底部加载下一页): 关键词是某位作者时, 作者卡片在前 ({@link PolyAdapter}),
 * 否则结果数的头部在前 ({@link SearchAdapter})
 */
public class SearchActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Limit applied both when reading history for display and when trimming stored rows after each
     * save.
     */
    private static final int HISTORY_MAX = 10;

    private EditText etSearch;
    private View ivClear;
    private View containerHome;
    private View containerHistory;
    private FlowLayout flHotWords;
    private RecyclerView rvResult;
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    private SearchAdapter searchAdapter;
    private PolyAdapter polyAdapter;
    /** 当前结果用作者卡片的 PolyAdapter */
    private boolean polyMode;

    /**
     * Keyword of the current search; late responses are compared against it and discarded if it
     * has changed.
     */
    private String keyword = "";
    /**
     * Last page successfully shown, since the scroll listener requests page + 1.
     */
    private int page = 1;
    /** 第一页的时间 (秒), 翻页时不变, 结果不因新文章而错位 */
    private int ts;
    /**
     * Set when a page request starts and cleared on result or error, so the scroll listener does
     * not fire duplicate requests.
     */
    private boolean loading;

    public static void start(Context context) {
        context.startActivity(gIntent(context, SearchActivity2.class));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_search2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        containerHome = findViewById(R.id.container_search_home);
        containerHistory = findViewById(R.id.container_history);
        flHotWords = (FlowLayout) findViewById(R.id.fl_hot_words);
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.rv_history);
        rvResult = (RecyclerView) findViewById(R.id.rv_result);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        ivClear.setOnClickListener(this);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setNestedScrollingEnabled(false);
        rvHistory.setAdapter(historyAdapter);

        searchAdapter = new SearchAdapter(this, true, this);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(searchAdapter);
        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only when scrolling down with no room left below, that is, once the bottom
                // is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && hasMore()) {
                    loadPage(page + 1);
                }
            }
        });

        etSearch.setOnEditorActionListener(this::onEditorAction);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, whether by typing or by the clear button, returns to the home
                // view with the history reloaded.
                ivClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (s.length() == 0) showHome();
            }
        });

        // The home view shows first, and hot words fill in when their request returns.
        showHome();
        loadHotWords();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search action or a hardware Enter key-down. Anything else,
        // including the Enter key-up, returns false so it is handled elsewhere.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            search(etSearch.getText().toString());
            return true;
        }
        return false;
    }

    /** 热词与搜索历史 */
    private void showHome() {
        containerHome.setVisibility(View.VISIBLE);
        rvResult.setVisibility(View.GONE);
        // History is reloaded each time, so keywords saved by a search appear on returning home.
        List<HisWords> history = loadHistory();
        historyAdapter.setList(history);
        containerHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void loadHotWords() {
        // The subscription ends with the activity's destroy event; failures are only logged, which
        // leaves the hot-word area empty.
        ApiFactory.newsApi().getSearchHot()
                .map(ResponseExtractor.<Hots>extractResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<Hots>switchSchedulers())
                .subscribe(this::showHotWords, e -> com.baiiu.log.Logger.e(e.toString()));
    }

    private void showHotWords(Hots hots) {
        flHotWords.removeAllViews();
        if (hots == null) return;
        // Ad entries show their ad name and others their keyword; entries with no text are
        // skipped.
        for (Hots.Hot hot : hots.getItems()) {
            String text = hot.isAd() ? hot.getAdName() : hot.getKeyword();
            if (TextUtils.isEmpty(text)) continue;
            TextView word = (TextView) LayoutInflater.from(this).inflate(R.layout.view_hot_word, flHotWords, false);
            word.setText(text);
            word.setTag(hot);
            word.setOnClickListener(this);
            flHotWords.addView(word);
        }
        // The title is hidden when no word was added, for example after a null response or when
        // every text is empty.
        findViewById(R.id.tv_hot_title).setVisibility(flHotWords.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private static List<HisWords> loadHistory() {
        List<HisWords> history = DatabaseManager.INSTANCE.queryAll(HisWords.class);
        if (history == null) return new ArrayList<>();
        history = new ArrayList<>(history);
        // Sorted newest first and cut to HISTORY_MAX; for example, 12 stored words give the 10
        // most recent.
        Collections.sort(history, (a, b) -> Long.compare(b.time, a.time));
        return history.size() > HISTORY_MAX ? new ArrayList<>(history.subList(0, HISTORY_MAX)) : history;
    }

    private static void saveHistory(String keyword) {
        // Deleting the keyword first keeps one row per keyword, so repeating a search moves it to
        // the top instead of duplicating it.
        DatabaseManager.INSTANCE.deleteWhere(HisWords.class, "keyword", keyword);
        List<HisWords> words = new ArrayList<>();
        words.add(new HisWords(keyword, System.currentTimeMillis()));
        DatabaseManager.INSTANCE.save(words);
        List<HisWords> all = DatabaseManager.INSTANCE.queryAll(HisWords.class);
        // After the save, rows beyond the 10 newest are deleted, which keeps the table bounded.
        if (all != null && all.size() > HISTORY_MAX) {
            List<HisWords> sorted = new ArrayList<>(all);
            Collections.sort(sorted, (a, b) -> Long.compare(b.time, a.time));
            for (HisWords old : sorted.subList(HISTORY_MAX, sorted.size())) {
                DatabaseManager.INSTANCE.delete(old);
            }
        }
    }

    private void search(String input) {
        // Input is trimmed, and blank or null input shows a toast while leaving the current view
        // unchanged.
        String word = input == null ? "" : input.trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtils.showMessage(R.string.search_empty_keyword);
            return;
        }
        keyword = word;
        // Writes the trimmed word back when it came from a hot-word or history tap or had
        // surrounding spaces, and setSelection puts the cursor at its end.
        if (!word.equals(etSearch.getText().toString())) {
            etSearch.setText(word);
            etSearch.setSelection(word.length());
        }
        hideKeyboard();
        saveHistory(word);
        SensorsTracker.trackClick("click_search");
        containerHome.setVisibility(View.GONE);
        rvResult.setVisibility(View.VISIBLE);
        searchAdapter.keyword = word;
        // Each search starts in plain mode with searchAdapter cleared, and choosePolyMode decides
        // on page 1 whether to switch.
        searchAdapter.reset();
        polyMode = false;
        rvResult.setAdapter(searchAdapter);
        // The timestamp is taken in seconds at search time and sent with every page of that
        // search; for example, pages 1 and 2 share it.
        ts = (int) (System.currentTimeMillis() / 1000);
        loadPage(1);
    }

    private boolean hasMore() {
        // In poly mode there is no more when no adapter or rows exist yet, or when the adapter
        // says so. In plain mode an empty list or the no-more flag ends paging.
        return polyMode ? polyAdapter != null && polyAdapter.getCount() > 0 && !polyAdapter.isNoMore()
                : !searchAdapter.emtypList() && !searchAdapter.isNoMore();
    }

    private void loadPage(int target) {
        loading = true;
        // The keyword is captured so the callbacks can tell whether a newer search has replaced
        // it.
        final String word = keyword;
        Observable<SearchList> articles = ApiFactory.newsApi().keyword(word, target, ts)
                .map(ResponseExtractor.<SearchList>extractResponse());
        // Later pages zip with a null Result so the pair keeps both slots; only page 1 requests
        // users, and that request passes through catchExceptionToNull.
        Observable<Result> authors = target != 1 ? Observable.<Result>just(null)
                : ApiFactory.newsApi().getSearchResult(word)
                .map(ResponseExtractor.<Result>extractResponse())
                .compose(RxSchedulers.<Result>catchExceptionToNull());
        Observable.zip(authors, articles, Pair::create)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<Pair<Result, SearchList>>switchSchedulers())
                .subscribe(pair -> onResult(word, target, pair.first, pair.second), e -> {
                    // On error the loading flag is cleared so that scrolling can retry; for a
                    // stale keyword nothing else happens.
                    loading = false;
                    if (!word.equals(keyword)) return;
                    // A failed first page shows an empty plain list instead of the previous
                    // search's results.
                    if (target == 1) {
                        polyMode = false;
                        rvResult.setAdapter(searchAdapter);
                        searchAdapter.setList(null);
                    }
                    ToastUtils.showMessage(R.string.search_failed);
                });
    }

    /** 第一页: 关键词对应一位作者时用作者卡片 (PolyAdapter 的作者头部) */
    private void choosePolyMode(String word, Result result) {
        Result.User author = null;
        if (result != null) {
            // The author is the first user whose name equals the keyword ignoring case; for
            // example, keyword abc matches ABC. A null result means plain mode.
            for (Result.User user : result.getUser().getItems()) {
                if (word.equalsIgnoreCase(user.getName())) {
                    author = user;
                    break;
                }
            }
        }
        polyMode = author != null;
        if (author != null) {
            // A fresh PolyAdapter is built for each matching search, carrying the author's id,
            // name, avatar and title in its header.
            polyAdapter = new PolyAdapter(this, false, this);
            polyAdapter.headerType = 3;
            polyAdapter.headerInfo.id = author.getId();
            polyAdapter.headerInfo.item_author_name = author.getName();
            polyAdapter.headerInfo.item_author_avatar_url = author.getAvatar();
            polyAdapter.headerInfo.item_author_description = author.getTitle();
        }
    }

    private void onResult(String word, int target, Result result, SearchList list) {
        loading = false;
        // Responses from a keyword that was replaced before they arrived are dropped once loading
        // is cleared.
        if (!word.equals(keyword)) return;
        if (target == 1) choosePolyMode(word, result);
        List<SearchInfo> items = list == null || list.items == null ? new ArrayList<>() : list.items;
        for (SearchInfo info : items) {
            // Every article is marked as type 0, which onClick opens as an article page.
            info.item_type = 0;
        }
        // page advances only after a result is applied, so a failed load retries the same page
        // next time.
        page = target;
        int total = list == null ? 0 : list.total_items;
        // In poly mode the author header counts as one row. For example, with a total of 25 and 21
        // rows loaded (header plus 20), 20 < 25 and paging continues; an empty page also ends
        // paging.
        if (polyMode) {
            if (target == 1) {
                rvResult.setAdapter(polyAdapter);
                polyAdapter.setList(items);
            } else {
                polyAdapter.addList(items);
            }
            // 已加载的文章 (不算作者卡片) 达到总数时没有更多
            polyAdapter.setNoMore(items.isEmpty() || polyAdapter.getCount() - 1 >= total);
            return;
        }
        if (target == 1) {
            rvResult.setAdapter(searchAdapter);
            List<SearchInfo> rows = new ArrayList<>();
            // The count header is added only when there are results, so an empty search shows an
            // empty list with no header.
            if (CollectionUtils.notEmpty(items)) {
                SearchInfo header = new SearchInfo();
                header.item_type = 1;
                header.item_totle_count = total;
                rows.add(header);
                rows.addAll(items);
            }
            searchAdapter.setList(rows);
        } else {
            searchAdapter.addList(items);
        }
        // 已加载的结果 (不算头部) 达到总数时没有更多
        int loaded = Math.max(0, searchAdapter.getCount() - 1);
        searchAdapter.setNoMore(items.isEmpty() || loaded >= total);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Cancel, clear and clear-history are handled before the double-click guard, so only
        // tag-driven taps are debounced.
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                return;
            case R.id.iv_clear:
                etSearch.setText("");
                return;
            case R.id.tv_clear_history:
                // Every stored keyword is deleted, and the home view then reloads and hides the
                // empty history block.
                for (HisWords word : DatabaseManager.INSTANCE.queryAll(HisWords.class)) {
                    DatabaseManager.INSTANCE.delete(word);
                }
                showHome();
                return;
            default:
                break;
        }
        if (MiscUtils.isFastDoubleClick()) return;
        Object tag = v.getTag();
        if (tag instanceof Hots.Hot) {
            Hots.Hot hot = (Hots.Hot) tag;
            // An ad hot word with an ad URL opens it in a web page; any other hot word searches
            // its keyword.
            if (hot.isAd() && !TextUtils.isEmpty(hot.getAdUrl())) {
                WebActivity.startWebActivity(this, hot.getAdUrl());
            } else {
                search(hot.getKeyword());
            }
        } else if (tag instanceof HisWords) {
            search(((HisWords) tag).keyword);
        } else if (tag instanceof SearchInfo) {
            SearchInfo info = (SearchInfo) tag;
            // Type 3 rows open a user page, and type 0 rows open an article page with the search
            // keyword as source; the count header, type 1, does nothing.
            if (info.item_type == 3) {
                CommonActions.startEntityDetail(this, "user", info.id, null);
            } else if (info.item_type == 0) {
                CommonActions.startEntityDetail(this, "article", info.id, ForSensor.create("article", "search", keyword));
            }
        }
    }

    /** 搜索历史的列表 */
    private class HistoryAdapter extends RecyclerView.Adapter<HisViewHolder> {
        private List<HisWords> list = new ArrayList<>();

        void setList(List<HisWords> list) {
            // Takes the given list as is and redraws all rows; showHome passes a fresh list each
            // time.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public HisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder is handed the activity as its click listener, and onClick handles a
            // HisWords tag by searching its keyword.
            return new HisViewHolder(SearchActivity2.this, parent, SearchActivity2.this);
        }

        @Override
        public void onBindViewHolder(HisViewHolder holder, int position) {
            holder.bind(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
