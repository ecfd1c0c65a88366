package com.dalsalin.onlinejustpay.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database; userinfo keeps the login id and password of each sign-in for offline
 * use.
 */
public class ConnectionHelper extends SQLiteOpenHelper {

    public ConnectionHelper(Context context) {
        super(context, "onlinejustpay.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table userinfo(userid text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
