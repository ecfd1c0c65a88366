/*
 * Opens the app's SQLite file at schema version 1 and creates its single table, userinfo, on first
 * open. hash turns a password into a salted string that can be stored there in place of the
 * password itself.
 */
package com.dalsalin.onlinejustpay.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The app's local database; userinfo keeps the login id and a salted hash of the password of each
 * sign-in for offline use.
 */
public class ConnectionHelper extends SQLiteOpenHelper {

    public ConnectionHelper(Context context) {
        super(context, "onlinejustpay.db", null, 1);
    }

    /** A salted PBKDF2 hash of the password, as "salt:hash" in Base64, so that no password is kept. */
    public static String hash(String password) {
        // A fresh random salt on each call means hashing the same password twice gives different
        // strings. Checking a password therefore needs the salt split off the stored value.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // Uses 10000 iterations and a 256-bit key. The 16 salt bytes and 32 hash bytes become
            // 24 and 44 Base64 characters on either side of the colon.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table userinfo(userid text, password text)");
    }

    /**
     * Empty. While the version passed to the constructor stays 1, this is not called; raising the
     * version with this still empty leaves the old table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
