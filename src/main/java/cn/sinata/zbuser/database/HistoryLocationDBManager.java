/*
 * Each method opens its own DatabaseHelper in try-with-resources and closes it on return, so no
 * connection is held between calls. Queries bind their values as parameters, not as text in the
 * SQL.
 */
package cn.sinata.zbuser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user picked in the search, kept in DatabaseHelper's history table. Every value
 * is passed to SQLite as a parameter.
 */
public class HistoryLocationDBManager {
    private static final String TABLE = DBConfig.TABLENAME_HISTORY_LOCATION;

    /** The newest {@code limit} places first. */
    public List<Tip> getLocations(Context context, int limit) {
        List<Tip> list = new ArrayList<>();
        // Resources close in reverse order, the cursor first and then the helper. The LIMIT value
        // is bound as a string parameter.
        try (DatabaseHelper helper = new DatabaseHelper(context);
             Cursor cursor = helper.getReadableDatabase().rawQuery(
                     "SELECT name, district, latitude, longitude FROM " + TABLE + " ORDER BY _id DESC LIMIT ?",
                     new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                Tip tip = new Tip();
                tip.setName(cursor.getString(0));
                tip.setDistrict(cursor.getString(1));
                // LatLonPoint takes latitude first, matching column 2 before column 3.
                tip.setPostion(new LatLonPoint(cursor.getDouble(2), cursor.getDouble(3)));
                list.add(tip);
            }
        }
        return list;
    }

    /** Deletes every place; false if the table could not be cleared. */
    public boolean clearTable(Context context) {
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            helper.getWritableDatabase().delete(TABLE, null, null);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * True when at least one row's name equals the given one exactly; district and coordinates are
     * not compared.
     */
    public boolean isHasSameData(Context context, String name) {
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "name = ?", new String[]{name}) > 0;
        }
    }

    /**
     * Coordinates arrive and are stored as strings, while getLocations reads them back with
     * getDouble.
     */
    public void saveLocation(Context context, String name, String district, String latitude, String longitude) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("district", district);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        try (DatabaseHelper helper = new DatabaseHelper(context)) {
            helper.getWritableDatabase().insert(TABLE, null, values);
        }
    }
}
