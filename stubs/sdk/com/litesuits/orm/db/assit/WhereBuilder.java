// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
// The WHERE part of a delete or query; each condition is ANDed to the ones before it.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /** A raw condition with ? placeholders, e.g. where("count > ?", 3). */
    public WhereBuilder where(String condition, Object... values) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('(').append(condition).append(')');
        for (Object value : values) {
            args.add(value);
        }
        return this;
    }

    /** column = value. */
    public WhereBuilder equals(String column, Object value) {
        return where('"' + column + "\"=?", value);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getClause() {
        return clause.length() == 0 ? null : clause.toString();
    }

    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object value = args.get(i);
            out[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return out;
    }
}
