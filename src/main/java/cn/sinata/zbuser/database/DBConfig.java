/*
 * Holds the history location table name that DatabaseHelper uses to create and drop that table.
 */
package cn.sinata.zbuser.database;

public class DBConfig {

    public static final String TABLENAME_HISTORY_LOCATION = "history_location";
}
