// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The table's name; without it the class's simple name is used. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    String value();
}
