/*
 * SQLite store "p.db" holding queued items in a main table, plus an extras table of type/value
 * rows that point at main rows by parent id. Items move through numeric statuses. loadUnsent reads
 * status 0; markSent and updateResult set 2; loadBatch reads 2; updateStatuses sets 3 or 1;
 * addExtra moves 2 and 3 to 4. Rows for which building a PendingItem throws JSONException are
 * deleted during loads, so they cannot fill later batches. Bulk id updates and deletes run in IN
 * clauses capped at 50 ids, inside one transaction. Callers share a lazily built instance.
 */
package com.dalrito.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrito.sdk.store.ByteArrayKey;
import com.dalrito.sdk.store.WhereClause;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class PendingDatabase extends BaseDatabase {

    private static final String DB_NAME = "p.db";

    private static final int DB_VERSION = 2;

    private static PendingDatabase instance = null;


    public static PendingDatabase getInstance(Context context) {

        if (instance == null) {
            instance = new PendingDatabase(context);
        }
        return instance;
    }


    public static void closeInstance() {

        if (instance != null) {
            instance.close();
        }
    }


    private PendingDatabase(Context context) {

        // The error handler is read from the SdkConfig singleton when the helper is built.
        super(
                context,
                DB_NAME,
                null,
                DB_VERSION,
                SdkConfig.getInstance().databaseErrorHandler);
    }


    /**
     * Loads rows of every status into a map keyed by the params bytes wrapped in ByteArrayKey.
     * Rows with equal params collapse, so a later row in cursor order replaces an earlier one. The
     * mac and token columns are not read here.
     */
    public HashMap loadAll() {

        String[] columns = new String[] { MainTable.COL_ID, MainTable.COL_PARAMS_PACKAGE, MainTable.COL_STATUS, MainTable.COL_TIMESTAMP };

        Cursor cursor = getReadableDatabase().query(MainTable.TABLE_NAME, columns, null, null, null, null, null);

        try {

            HashMap responses = new HashMap();

            while (cursor.moveToNext()) {

                int id = cursor.getInt(0);
                byte[] params = cursor.getBlob(1);
                int status = cursor.getInt(2);
                int timestamp = cursor.getInt(3);

                responses.put(
                        new ByteArrayKey(params),
                        new PendingItem(id, params, status, timestamp));
            }

            return responses;

        } finally {

            cursor.close();
        }
    }


    public void deleteItems(List items) {

        deleteIds(new BatchIterator(items));
    }


    public void clearAll() {

        // Both tables are emptied in one transaction, so extras are never left without their
        // parent rows.
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            db.delete(MainTable.TABLE_NAME, null, null);
            db.delete(ExtrasTable.TABLE_NAME, null, null);
            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    public void insertItem(PendingItem pendingItem) {

        ContentValues values = new ContentValues();
        values.put(MainTable.COL_PARAMS_PACKAGE, pendingItem.getParams());
        values.put(MainTable.COL_MAC, pendingItem.getMac());
        values.put(MainTable.COL_STATUS, pendingItem.getStatus());
        values.put(MainTable.COL_TIMESTAMP, pendingItem.getTimestamp());

        SQLiteDatabase db = getWritableDatabase();

        // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the item's id.
        int id = (int)db.insert(MainTable.TABLE_NAME, null, values);

        pendingItem.setId(id);
    }


    /**
     * Reads up to limit rows with status 2, including their token. Rows that fail to build are
     * gathered and deleted only after the cursor is closed, so no write runs while the read is
     * still open.
     */
    public List loadBatch(int limit) {

        List result = new ArrayList();

        List brokenIds = null;

        String[] columns = new String[] { MainTable.COL_ID, MainTable.COL_PARAMS_PACKAGE, MainTable.COL_MAC, MainTable.COL_TOKEN, MainTable.COL_TIMESTAMP };

        String selection = WhereClause.buildEquals(MainTable.COL_STATUS, 2);

        // The limit is passed as the LIMIT string. There is no ORDER BY, so the rows come back in
        // SQLite's own order.
        Cursor cursor = getReadableDatabase().query(
                false,
                MainTable.TABLE_NAME,
                columns,
                selection,
                null,
                null,
                null,
                null,
                Integer.toString(limit));

        try {

            while (cursor.moveToNext()) {

                int id = cursor.getInt(0);
                byte[] params = cursor.getBlob(1);
                long mac = cursor.getLong(2);
                byte[] token = cursor.getBlob(3);
                int timestamp = cursor.getInt(4);

                try {

                    result.add(new PendingItem(id, params, mac, 2, token, timestamp));

                } catch (JSONException ex) {

                    if (brokenIds == null) {

                        brokenIds = new ArrayList();
                    }

                    brokenIds.add(id);
                }
            }

        } finally {

            cursor.close();
        }

        if (brokenIds != null) {

            deleteIds(brokenIds.iterator());
        }

        return result;
    }


    /**
     * Same pattern as loadBatch, but for status 0, without a token; each item is built with a null
     * token.
     */
    public List loadUnsent(int limit) {

        String[] columns = new String[] { MainTable.COL_ID, MainTable.COL_PARAMS_PACKAGE, MainTable.COL_MAC, MainTable.COL_TIMESTAMP };

        String selection = WhereClause.buildEquals(MainTable.COL_STATUS, 0);

        Cursor cursor = getReadableDatabase().query(
                false,
                MainTable.TABLE_NAME,
                columns,
                selection,
                null,
                null,
                null,
                null,
                Integer.toString(limit));

        try {

            List result = new ArrayList();

            List brokenIds = new ArrayList();

            while (cursor.moveToNext()) {

                int id = cursor.getInt(0);
                byte[] params = cursor.getBlob(1);
                long mac = cursor.getLong(2);
                int timestamp = cursor.getInt(3);

                try {

                    result.add(new PendingItem(id, params, mac, 0, null, timestamp));

                } catch (JSONException ex) {

                    // Delete it, or it would take a place within the limit on every call
                    brokenIds.add(id);
                }
            }

            if (brokenIds.size() > 0) {

                deleteIds(brokenIds.iterator());
            }

            return result;

        } finally {

            cursor.close();
        }
    }


    /**
     * Ids in pending move to status 3 and ids in done move to status 1, in one transaction; when
     * both lists are empty, the method returns before opening the database.
     */
    public void updateStatuses(List pending, List done) {

        if (pending.size() == 0 && done.size() == 0) {

            return; // nothing to do
        }

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            if (pending.size() > 0) {

                ContentValues pendingValues = new ContentValues();
                pendingValues.put(MainTable.COL_STATUS, 3);

                Iterator it = new BatchIterator(pending);
                // The loop ends only because each in(...) call advances the shared iterator,
                // taking at most 50 ids per UPDATE statement.
                while (it.hasNext()) {

                    String selection = WhereClause.start().in(MainTable.COL_ID, it, 50).toString();
                    db.update(MainTable.TABLE_NAME, pendingValues, selection, null);
                }
            }

            if (done.size() > 0) {

                ContentValues doneValues = new ContentValues();
                doneValues.put(MainTable.COL_STATUS, 1);

                Iterator it = new BatchIterator(done);
                while (it.hasNext()) {

                    String selection = WhereClause.start().in(MainTable.COL_ID, it, 50).toString();
                    db.update(MainTable.TABLE_NAME, doneValues, selection, null);
                }
            }

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    public void addExtra(String type, String value) {

        // The list is built as (2, 3) for the status update, then widened to (2, 3, 4) for the
        // insert.
        List statuses = new ArrayList();
        statuses.add(2);
        statuses.add(3);
        String selectParentIds = WhereClause.start().in(MainTable.COL_STATUS, statuses.iterator(), Integer.MAX_VALUE).toString();

        // Adding 4 after the first clause is built means only the insert reaches rows already at
        // status 4; the update still moves rows from 2 or 3 alone.
        statuses.add(4);
        String updateParentIds = WhereClause.start().in(MainTable.COL_STATUS, statuses.iterator(), Integer.MAX_VALUE).toString();

        // Adds the extra to every row whose status is 2, 3 or 4 in a single statement
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ");
        sql.append(ExtrasTable.TABLE_NAME);
        sql.append(" (");
        sql.append(ExtrasTable.COL_EXTRA_PARENT_ID);
        sql.append(", ");
        sql.append(ExtrasTable.COL_EXTRA_TYPE);
        sql.append(", ");
        sql.append(ExtrasTable.COL_EXTRA_VALUE);
        sql.append(") SELECT ");
        sql.append(MainTable.COL_ID);
        sql.append(", ?, ? FROM ");
        sql.append(MainTable.TABLE_NAME);
        sql.append(" WHERE ");
        // Integer.MAX_VALUE as the cap keeps the whole status list in one IN clause. The INSERT
        // ... SELECT adds one extras row for each matching main row, with type and value bound as
        // parameters.
        sql.append(updateParentIds);

        ContentValues values = new ContentValues();
        // Rows that receive the extra also get their timestamp reset to 0.
        values.put(MainTable.COL_STATUS, 4);
        values.put(MainTable.COL_TIMESTAMP, 0);

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            // The insert and the status change commit together, so rows moved to 4 always carry
            // the new extra.
            db.execSQL(sql.toString(), new Object[] { type, value });
            db.update(MainTable.TABLE_NAME, values, selectParentIds, null);
            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    /**
     * Deletes every extras row with this type and value, whatever its parent; main rows keep their
     * statuses.
     */
    public void removeExtra(String type, String value) {

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            db.delete(
                    ExtrasTable.TABLE_NAME,
                    WhereClause.start().eq(ExtrasTable.COL_EXTRA_TYPE, type).and().eq(ExtrasTable.COL_EXTRA_VALUE, value).toString(),
                    null);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    /**
     * A null item or id returns without a query. The token is copied from the main row, then each
     * extras row for this id is added to the item in cursor order.
     */
    public void fillDetails(PendingItem item) throws JSONException {

        if (item == null || item.getId() == null) {

            return;
        }

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(
                false,
                MainTable.TABLE_NAME,
                new String[] {MainTable.COL_TOKEN},
                WhereClause.buildEquals(MainTable.COL_ID, item.getId().intValue()),
                null, null, null, null, null);

        try {

            while (cursor.moveToNext()) {

                item.setToken(cursor.getBlob(0));
            }

        } finally {

            cursor.close();
        }

        cursor = db.query(
                false,
                ExtrasTable.TABLE_NAME,
                new String[] {ExtrasTable.COL_EXTRA_TYPE, ExtrasTable.COL_EXTRA_VALUE},
                WhereClause.buildEquals(ExtrasTable.COL_EXTRA_PARENT_ID, item.getId().intValue()),
                null, null, null, null, null);

        try {

            while (cursor.moveToNext()) {

                String type = cursor.getString(0);
                String value = cursor.getString(1);

                item.addExtra(type, value);
            }

        } finally {

            cursor.close();
        }
    }

    /*
     * Note: All the update functions in this class take a PendingItem and do nothing unless its _id property is set
     */

    public void markSent(PendingItem pendingItem) {

        if (pendingItem == null || pendingItem.getId() == null) {

            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            // Status 2 is the state that loadBatch selects.
            values.put(MainTable.COL_STATUS, 2);

            String selection = WhereClause.buildEquals(MainTable.COL_ID, pendingItem.getId().intValue());

            db.update(MainTable.TABLE_NAME, values, selection, null);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    public void updateTimestamp(PendingItem pendingItem) {

        if (pendingItem == null || pendingItem.getId() == null) {

            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            // Only the timestamp column changes; status and token keep their values.
            values.put(MainTable.COL_TIMESTAMP, pendingItem.getTimestamp());

            String selection = WhereClause.buildEquals(MainTable.COL_ID, pendingItem.getId().intValue());

            db.update(MainTable.TABLE_NAME, values, selection, null);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    /**
     * Writes token, status 2 and timestamp in one update. With removeExtras, this row's extras are
     * deleted in the same transaction, so both changes commit or roll back together.
     */
    public void updateResult(PendingItem pendingItem, boolean removeExtras) {

        if (pendingItem == null || pendingItem.getId() == null) {

            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            values.put(MainTable.COL_TOKEN, pendingItem.getToken());
            values.put(MainTable.COL_STATUS, 2);
            values.put(MainTable.COL_TIMESTAMP, pendingItem.getTimestamp());

            String selection = WhereClause.buildEquals(MainTable.COL_ID, pendingItem.getId().intValue());

            db.update(MainTable.TABLE_NAME, values, selection, null);

            if (removeExtras) {

                String extraSelection = WhereClause.buildEquals(ExtrasTable.COL_EXTRA_PARENT_ID, pendingItem.getId().intValue());

                db.delete(ExtrasTable.TABLE_NAME, extraSelection, null);
            }

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);

        if (!db.isReadOnly()) {

            db.execSQL("PRAGMA foreign_keys=ON");
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both tables are created in one transaction, so a failure leaves neither of them.
        db.beginTransaction();

        try {

            MainTable.createTable(db);
            ExtrasTable.createTable(db);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.beginTransaction();

        try {

            // Each table handles its own migration from oldVersion to newVersion within a single
            // transaction.
            MainTable.upgradeTable(db, oldVersion, newVersion);
            ExtrasTable.upgradeTable(db, oldVersion, newVersion);

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }


    /**
     * Consumes the iterator in groups of up to 50 ids per DELETE. All groups share one
     * transaction, so a failure rolls back every delete.
     */
    private void deleteIds(Iterator iterator) {

        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();

        try {

            while (iterator.hasNext()) {

                String selection = WhereClause.start().in(MainTable.COL_ID, iterator, 50).toString();

                db.delete(MainTable.TABLE_NAME, selection, null);
            }

            db.setTransactionSuccessful();

        } finally {

            db.endTransaction();
        }
    }
}
