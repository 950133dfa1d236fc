/*
 * Enum singleton around one LiteOrm database; init must run before any other call, because every
 * method delegates to the liteOrm field, which is null until then.
 */
package com.ixratia.data.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * 本地数据库 (LiteOrm): 频道 Feed、下载的音频 AudioInfo 等; 应用启动时 {@link #init}
 */
public enum DatabaseManager {
    INSTANCE;

    private static final String DB_NAME = "ixratia.db";

    private LiteOrm liteOrm;

    public void init(Context context) {
        // Passes the application context rather than the caller's, so a short-lived Activity
        // context is not handed to LiteOrm.
        liteOrm = LiteOrm.newSingleInstance(context.getApplicationContext(), DB_NAME);
    }

    public <T> T getQueryById(Class<T> cls, long id) {
        return liteOrm.queryById(id, cls);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return liteOrm.query(cls);
    }

    /** column = value 的行 */
    public <T> List<T> getQueryByWhere(Class<T> cls, String column, Object value) {
        return liteOrm.query(new QueryBuilder<>(cls).whereEquals(column, value));
    }

    /** 按主键插入或替换 */
    public void save(List<?> items) {
        liteOrm.save(items);
    }

    public void delete(Object item) {
        liteOrm.delete(item);
    }

    public void deleteWhere(Class<?> cls, String column, Object value) {
        liteOrm.delete(new WhereBuilder(cls).equals(column, value));
    }
}
