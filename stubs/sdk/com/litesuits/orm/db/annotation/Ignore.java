// Replacement for LiteOrm (android-lite-orm, not served by Maven Central): a small reflection ORM over android.database.sqlite.SQLiteDatabase.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Not stored. Static and transient fields are not stored either. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
