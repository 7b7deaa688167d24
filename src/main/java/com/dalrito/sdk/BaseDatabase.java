/*
 * Abstract SQLiteOpenHelper base that only forwards name, cursor factory, schema version and error
 * handler; concrete subclasses still supply onCreate and onUpgrade.
 */
package com.dalrito.sdk;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDatabase extends SQLiteOpenHelper {

    protected BaseDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {

        super(context, name, factory, version, errorHandler);
    }
}
