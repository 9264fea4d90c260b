/*
 * Opens the app's SQLite database file and, through SQLiteOpenHelper callbacks, creates the
 * history location table on first open and rebuilds it when the version changes.
 */
package cn.sinata.zbuser.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "travel_meitan.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
     * the table and every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建表");
        // _id autoincrements, so each saved place gets a new id; name and district hold text, and
        // latitude and longitude hold numbers.
        String sql = "create table " + DBConfig.TABLENAME_HISTORY_LOCATION
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(30)," +
                "district varchar(30),latitude double,longitude double);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("数据表更新");
        Log.e("update", "数据表更新");
        String sql = "DROP TABLE IF EXISTS " + DBConfig.TABLENAME_HISTORY_LOCATION;
        db.execSQL(sql);
        onCreate(db);
    }
}
