/*
 * Opens the app database at DatabaseSchema.SCHEMA_VERSION and creates all six tables on first
 * open. When an older stored version is found, it drops every table and recreates it, so an
 * upgrade discards all stored rows.
 */
package com.pelnotro.android.lib_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 数据库 OpenHelper：首次创建所有表；版本升级时删除旧表后重建
 */
public class DBProvider extends DatabaseOpenHelper {

    public DBProvider(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DatabaseSchema.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        DatabaseSchema.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DatabaseSchema.dropAllTables(db, true);
        onCreate(db);
    }
}
