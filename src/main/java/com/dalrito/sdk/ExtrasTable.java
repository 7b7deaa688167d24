/*
 * Defines the SQLite schema for type/value text pairs attached to rows of MainTable's table, and
 * creates that table.
 */
package com.dalrito.sdk;

import android.database.sqlite.SQLiteDatabase;

final class ExtrasTable {

    static final String TABLE_NAME = "PPP";

    static final String COL_ID = "_id";

    /**
     * Holds the _id of the owning MainTable row; ON DELETE CASCADE removes these rows with it, but
     * SQLite enforces this only when foreign keys are enabled.
     */
    static final String COL_EXTRA_PARENT_ID = "pi";

    static final String COL_EXTRA_TYPE = "rt";

    static final String COL_EXTRA_VALUE = "rn";


    public static void createTable(SQLiteDatabase db) {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append(COL_ID);
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(COL_EXTRA_PARENT_ID);
        sql.append(" INTEGER REFERENCES ");
        sql.append(MainTable.TABLE_NAME);
        sql.append(" ON DELETE CASCADE, ");
        sql.append(COL_EXTRA_TYPE);
        sql.append(" TEXT NOT NULL, ");
        sql.append(COL_EXTRA_VALUE);
        sql.append(" TEXT NOT NULL);");

        db.execSQL(sql.toString());
    }


    /**
     * Left empty because this table's columns are the same in every database version.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // no schema changes for this table
    }
}
