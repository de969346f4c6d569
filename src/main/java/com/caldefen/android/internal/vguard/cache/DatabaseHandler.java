/*
 * Keeps the SDK's log, the queue of server requests and the threat records in three tables of one
 * SQLite file at schema version 1. Log lines are written through a SerialExecutor and
 * DatabaseInsertTask. The queue and threat methods run on the caller's thread and are synchronized
 * on the handler, so only one of them runs at a time. Queued requests are consumed in order:
 * addHttpRequest appends and records the new row id in the request, getPendingRequests returns the
 * oldest, and deleteRequest removes it by that id.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldefen.android.DatabaseInsertTask;
import com.caldefen.android.SerialExecutor;
import com.caldefen.android.ThreatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's SQLite store: the troubleshooting log, the queue of requests for the VTrack server
 * (sent by ProcessHttpRequestIntentService) and the threat records.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String LOG = "log";
    private static final String REQUEST = "http_request";
    private static final String THREAT = "threat_record";

    public DatabaseHandler(Context context, String name) {
        // Version 1 with the default cursor factory; onCreate builds the tables the first time the
        // file is opened.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, message TEXT, flag INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE " + REQUEST + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, body TEXT, method INTEGER)");
        db.execSQL("CREATE TABLE " + THREAT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, threat_index INTEGER, threat_class TEXT, threat_name TEXT,"
                + " threat_info TEXT, threat_package TEXT, threat_hash TEXT, remark INTEGER, active INTEGER, synchronised INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Appends a line to the troubleshooting log on its own worker thread.
     */
    public void log(String tag, String message, boolean flag) {
        // Each call makes its own executor and hands it to the task together with the row values.
        SerialExecutor executor = new SerialExecutor();
        executor.execute(new DatabaseInsertTask(this, tag, message, flag, executor));
    }

    public static void doInsert(DatabaseHandler handler, String tag, String message, boolean flag) {
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("message", message);
        values.put("flag", flag ? 1 : 0);
        // Milliseconds since the epoch.
        values.put("time", System.currentTimeMillis());
        handler.getWritableDatabase().insert(LOG, null, values);
    }

    public static void doClear(DatabaseHandler handler) {
        handler.getWritableDatabase().delete(LOG, null, null);
    }

    public static void doFlush(DatabaseHandler handler) {
        // Closes the open database; SQLiteOpenHelper reopens it on the next getWritableDatabase or
        // getReadableDatabase.
        handler.close();
    }

    public synchronized void addHttpRequest(HttpRequest request) {
        ContentValues values = new ContentValues();
        values.put("type", request.type);
        values.put("body", request.url);
        values.put("method", request.method);
        // insert returns -1 when the row could not be added, and that value then becomes the
        // request's id.
        request.id = getWritableDatabase().insert(REQUEST, null, values);
    }

    /**
     * Element 0: the oldest queued request, or null when the queue is empty; element 1: an error
     * message when the queue could not be read, else null.
     */
    public synchronized List getPendingRequests() {
        List result = new ArrayList();
        HttpRequest request = null;
        String error = null;
        // Ordered by id ascending with a limit of 1, so the oldest queued request comes first.
        try (Cursor cursor = getReadableDatabase().query(REQUEST, new String[]{"id", "type", "body", "method"},
                null, null, null, null, "id", "1")) {
            if (cursor.moveToFirst()) {
                request = new HttpRequest(cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                request.id = cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // Read errors are returned, not thrown; an exception with no message is described by
            // its toString.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        // Both elements are always present, so a caller tells an empty queue from a failure by
        // element 1.
        result.add(request);
        result.add(error);
        return result;
    }

    public synchronized void deleteRequest(HttpRequest request) {
        // A request whose id is -1, or that was never stored, matches no row, and nothing is
        // deleted.
        getWritableDatabase().delete(REQUEST, "id = ?", new String[]{String.valueOf(request.id)});
    }

    public synchronized List<ThreatRecord> getThreatRecords() {
        List<ThreatRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(THREAT, new String[]{"threat_index", "threat_class", "threat_name",
                "threat_info", "threat_package", "threat_hash", "remark", "active", "synchronised"}, null, null, null, null, "id")) {
            // moveToNext starts before the first row, so an empty table gives an empty list.
            while (cursor.moveToNext()) {
                ThreatRecord record = new ThreatRecord();
                record.index = cursor.getInt(0);
                record.threatClass = cursor.getString(1);
                record.threatName = cursor.getString(2);
                record.threatInfo = cursor.getString(3);
                record.threatPackage = cursor.getString(4);
                record.threatHash = cursor.getString(5);
                record.remark = cursor.getInt(6);
                // Only a stored 1 reads as true; any other number is false.
                record.active = cursor.getInt(7) == 1;
                record.synchronised = cursor.getInt(8) == 1;
                records.add(record);
            }
        }
        return records;
    }

    public synchronized void updateThreatRecord(ThreatRecord record) {
        ContentValues values = new ContentValues();
        values.put("remark", record.remark);
        values.put("active", record.active ? 1 : 0);
        values.put("synchronised", record.synchronised ? 1 : 0);
        // Matches on threat_index, so every row with that index gets the three values; the other
        // columns stay unchanged.
        getWritableDatabase().update(THREAT, values, "threat_index = ?", new String[]{String.valueOf(record.index)});
    }
}
