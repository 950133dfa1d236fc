// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
// The WHERE part of a delete or query: one column = value condition, or none (every row).
package com.litesuits.orm.db.assit;

public class WhereBuilder {

    private final Class<?> tableClass;
    private String column;
    private Object value;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /** column = value. */
    public WhereBuilder equals(String column, Object value) {
        this.column = column;
        this.value = value;
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getClause() {
        return column == null ? null : '"' + column + "\"=?";
    }

    public String[] getArgs() {
        return column == null ? null : new String[]{String.valueOf(value)};
    }
}
