// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
package com.litesuits.orm.db.annotation;

import com.litesuits.orm.db.enums.AssignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The table's key: AUTO_INCREMENT (numeric; 0 means "assign one on save") or BY_MYSELF (any type, set by the app). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {

    AssignType value();
}
