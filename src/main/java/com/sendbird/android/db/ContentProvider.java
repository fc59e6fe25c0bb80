/*
 * Base for SQLite-backed DAOs that holds separate writer and reader database handles. Every
 * delete, insert, upsert and update goes through the writer, and both query forms go through the
 * reader. Subclasses reach the handles directly to run transactions. Table name, where clause and
 * arguments pass unchanged to SQLiteDatabase, so values belong in args behind ? placeholders in
 * whereClause.
 */
package com.sendbird.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

abstract class ContentProvider<T> {
    private final SQLiteDatabase writer;
    private final SQLiteDatabase reader;

    public ContentProvider(SQLiteDatabase writer, SQLiteDatabase reader) {
        this.writer = writer;
        this.reader = reader;
    }

    protected SQLiteDatabase getWriter() {
        return writer;
    }

    protected SQLiteDatabase getReader() {
        return reader;
    }

    public int delete(String tableName, String whereClause, String[] args) {
        return writer.delete(tableName, whereClause, args);
    }

    public long insertOrThrow(String tableName, ContentValues contentValues) {
        // Unlike insert, insertOrThrow throws SQLException on failure instead of returning -1.
        return writer.insertOrThrow(tableName, null, contentValues);
    }

    public long upsert(String tableName, ContentValues contentValues) {
        // CONFLICT_REPLACE deletes any row that clashes on a primary key or unique column and then
        // inserts the new one, so a second upsert with the same key overwrites the first. The
        // result is the new row id, or -1 on error.
        return writer.insertWithOnConflict(tableName, null, contentValues,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int update(String tableName, ContentValues contentValues, String whereClause, String[] args) {
        // CONFLICT_IGNORE skips a row whose update would break a constraint instead of failing,
        // which leaves that row unchanged. The result is the number of rows changed.
        return writer.updateWithOnConflict(tableName, contentValues, whereClause, args, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String sortOrder) {
        // No grouping or having is applied, and a null sortOrder leaves row order to SQLite.
        return reader.query(table, columns, selection, args, null, null, sortOrder);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String sortOrder, String limit) {
        // limit is a SQL LIMIT string, for example "1" for at most one row.
        return reader.query(table, columns, selection, args, null, null, sortOrder, limit);
    }

}
