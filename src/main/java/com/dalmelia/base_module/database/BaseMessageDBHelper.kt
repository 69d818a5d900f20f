/*
 * Defines the SQLite helper that opens the message database and creates its three tables the first
 * time the database file is made. BaseDBUtils builds its SQL from the public table-name fields and
 * reads rows by the column order given here. The default file name is "basemessage.db" and the
 * default version is 1. Because onUpgrade is empty, raising the version leaves any existing tables
 * as they are.
 */
package com.dalmelia.base_module.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The name and version go straight to SQLiteOpenHelper, which decides the file that is opened. The
 * fields below only keep copies of them.
 */
class BaseMessageDBHelper
constructor(context: Context, DB_NAME: String = "basemessage.db",
                          DB_VERSION: Int = 1) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private var TAG = javaClass.simpleName
    // Field initializers run before init, so this is "" only until init assigns it the constructor
    // argument.
    var DB_NAME = ""
    private var DB_VERSION = 0
    val SYSTEM_MESSAGE_TABLE_NAME = "systemmessage"
    val GIFT_MESSAGE_TABLE_NAME = "giftmessage"
    val TASK_MESSAGE_TABLE_NAME = "taskmessage"

    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. BaseDBUtils stores these
    // ids on messages and uses them for reads, updates and deletes.
    private val SYSTEM_MESSAGE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + SYSTEM_MESSAGE_TABLE_NAME +
            " (ID  INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "USER_ID TEXT," +
            "MESSAGE_TITLE TEXT," +
            "MESSAGE_CONTENT TEXT," +
            "TIME TEXT," +
            "STATE INTEGER)"
    private val GIFT_MESSAGE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + GIFT_MESSAGE_TABLE_NAME +
            " (ID  INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "USER_ID TEXT," +
            "FROM_USERID TEXT," +
            "GIFT_NAME TEXT," +
            "MESSAGE_TITLE TEXT," +
            "MESSAGE_CONTENT TEXT," +
            "TIME TEXT," +
            "STATE INTEGER)"
    private val TASK_MESSAGE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TASK_MESSAGE_TABLE_NAME +
            " (ID  INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "USER_ID TEXT," +
            "TASKID TEXT," +
            "TASK_USERID TEXT," +
            "MESSAGE_TITLE TEXT," +
            "MESSAGE_CONTENT TEXT," +
            "TIME TEXT," +
            "STATE INTEGER," +
            "USERLIMIT INTEGER," +
            "IS_READ INTEGER)"

    init {
        this.DB_NAME = DB_NAME
        this.DB_VERSION = DB_VERSION
    }

    // SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
    // open. Editing these CREATE strings later has no effect on a database that already exists.
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        sqLiteDatabase!!.execSQL(SYSTEM_MESSAGE_TABLE_SQL)
        sqLiteDatabase.execSQL(GIFT_MESSAGE_TABLE_SQL)
        sqLiteDatabase.execSQL(TASK_MESSAGE_TABLE_SQL)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
