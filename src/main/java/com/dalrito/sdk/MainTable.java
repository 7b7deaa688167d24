/*
 * Defines the primary SQLite table, with a package blob, an integer m column, status, token blob
 * and timestamp. createTable builds the full current schema on a new database and adds an index on
 * status. upgradeTable brings a table created before version 2 to the same shape by adding the
 * timestamp column.
 */
package com.dalrito.sdk;

import android.database.sqlite.SQLiteDatabase;

final class MainTable {

    static final String TABLE_NAME = "P";

    static final String COL_ID = "_id";

    static final String COL_PARAMS_PACKAGE = "p";

    static final String COL_MAC = "m";

    static final String COL_STATUS = "s";

    static final String COL_TOKEN = "t";

    static final String COL_TIMESTAMP = "tsp";


    public static void createTable(SQLiteDatabase db) {

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append(COL_ID);
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(COL_PARAMS_PACKAGE);
        sql.append(" BLOB NOT NULL, ");
        sql.append(COL_MAC);
        sql.append(" INTEGER NOT NULL, ");
        sql.append(COL_STATUS);
        sql.append(" INTEGER, ");
        sql.append(COL_TOKEN);
        sql.append(" BLOB, ");
        sql.append(COL_TIMESTAMP);
        // Default 0 lets inserts that give no time still satisfy NOT NULL.
        sql.append(" INTEGER NOT NULL DEFAULT 0);");

        db.execSQL(sql.toString());

        createIndex(db, COL_STATUS);
    }


    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs for any upgrade that crosses version 2, for example 1 to 3. SQLite only accepts a
        // NOT NULL added column with a default, so existing rows get 0.
        if (newVersion >= 2 && oldVersion < 2) {

            StringBuilder sql = new StringBuilder();

            sql.append("ALTER TABLE ");
            sql.append(TABLE_NAME);
            sql.append(" ADD COLUMN ");
            sql.append(COL_TIMESTAMP);
            sql.append(" INTEGER NOT NULL DEFAULT 0;");

            db.execSQL(sql.toString());
        }
    }


    private static void createIndex(SQLiteDatabase db, String column) {

        // Builds an index named table_column_idx, for example P_s_idx for the status column.
        StringBuilder index = new StringBuilder();

        index.append("CREATE INDEX ");
        index.append(TABLE_NAME);
        index.append("_");
        index.append(column);
        index.append("_idx ON ");
        index.append(TABLE_NAME);
        index.append("(");
        index.append(column);
        index.append(");");

        db.execSQL(index.toString());
    }
}
