// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A UNIQUE column: saving a row with the same value replaces the old row. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
