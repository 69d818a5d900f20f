/*
 * Stores and reads three kinds of messages (system, gift and task) in the SQLite database owned by
 * a BaseMessageDBHelper, which initDB must create before any other call. Inserts stamp each row
 * with DataManager.getUserName(), and the three getters return only rows whose USER_ID equals that
 * name. The getters rebuild objects by column position, so they depend on the column order in the
 * helper's CREATE TABLE strings. The update and delete methods each run inside a transaction that
 * is committed only if no exception is thrown. A failure there is printed and rolled back, and the
 * caller is not told.
 */
package com.dalmelia.base_module.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.dalmelia.base_module.utils.DataManager

import java.util.ArrayList

object BaseDBUtils {

    /**
     * Stays null until initDB runs. Every method dereferences it with !!, so any call made before
     * initDB throws a NullPointerException.
     */
    private var dbHelper: BaseMessageDBHelper? = null

    /**
     * Each call replaces the helper with a new one bound to the given context.
     */
    fun initDB(context: Context) {
        dbHelper = BaseMessageDBHelper(context)
    }

    fun insertSystemMessage(systemMessage: SystemMessage) {
        val sqLiteDatabase = dbHelper!!.writableDatabase
        val cv = ContentValues()
        // The read methods later filter on this column, so a message is visible only while the
        // same user name is current.
        cv.put("USER_ID", DataManager.getUserName())
        cv.put("MESSAGE_TITLE", systemMessage.messageTitle)
        cv.put("MESSAGE_CONTENT", systemMessage.messageContent)
        cv.put("TIME", systemMessage.time)
        cv.put("STATE", systemMessage.state)
        // "ID" is only used by insert when cv is empty, which never happens here; on failure
        // insert returns -1 instead of throwing. The new row's id goes to the message, which a
        // screen showing it deletes or marks read by.
        systemMessage.id = sqLiteDatabase!!.insert(dbHelper!!.SYSTEM_MESSAGE_TABLE_NAME, "ID", cv).toInt()
    }

    fun insertGiftMessage(giftMessage: GiftMessage) {
        val sqLiteDatabase = dbHelper!!.writableDatabase
        val cv = ContentValues()
        cv.put("USER_ID", DataManager.getUserName())
        cv.put("FROM_USERID", giftMessage.fromUserid)
        cv.put("GIFT_NAME", giftMessage.giftName)
        cv.put("MESSAGE_TITLE", giftMessage.messageTitle)
        cv.put("MESSAGE_CONTENT", giftMessage.messageContent)
        cv.put("TIME", giftMessage.time)
        cv.put("STATE", giftMessage.state)
        giftMessage.id = sqLiteDatabase!!.insert(dbHelper!!.GIFT_MESSAGE_TABLE_NAME, "ID", cv).toInt()
    }

    fun insertTaskMessage(taskMessage: TaskMessage) {
        val sqLiteDatabase = dbHelper!!.writableDatabase
        val cv = ContentValues()
        cv.put("USER_ID", DataManager.getUserName())
        cv.put("TASKID", taskMessage.taskId)
        cv.put("TASK_USERID", taskMessage.taskUserid)
        cv.put("MESSAGE_TITLE", taskMessage.messageTitle)
        cv.put("MESSAGE_CONTENT", taskMessage.messageContent)
        cv.put("TIME", taskMessage.time)
        cv.put("STATE", taskMessage.state)
        // New task messages always start with USERLIMIT 1 and IS_READ 0, whatever the object
        // holds. setTaskLimit later raises USERLIMIT to 2, and setReadTaskMsg sets IS_READ to 1.
        cv.put("USERLIMIT", 1)
        cv.put("IS_READ", 0)
        taskMessage.id = sqLiteDatabase!!.insert(dbHelper!!.TASK_MESSAGE_TABLE_NAME, "ID", cv).toInt()
    }

    fun getSystemMessage(): ArrayList<SystemMessage> {
        val messages = ArrayList<SystemMessage>()
        val sqLiteDatabase = dbHelper!!.writableDatabase
        // Columns are read by index in table order: 0 ID, 1 USER_ID, 2 MESSAGE_TITLE, 3
        // MESSAGE_CONTENT, 4 TIME, 5 STATE. For example, row (7, "u", "t", "c", "10:00", 1)
        // becomes a message with id 7 and state 1.
        val cursor: Cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + dbHelper!!.SYSTEM_MESSAGE_TABLE_NAME + " WHERE USER_ID = ?", arrayOf(DataManager.getUserName().toString()))
        // With no matching rows, moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                val message = SystemMessage()
                message.id=cursor.getInt(0)
                message.userid=cursor.getString(1)
                message.messageTitle=cursor.getString(2)
                message.messageContent=cursor.getString(3)
                message.time=cursor.getString(4)
                message.state=cursor.getInt(5)
                messages.add(message)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return messages
    }

    fun getGiftMessage(): ArrayList<GiftMessage> {
        val messages = ArrayList<GiftMessage>()
        val sqLiteDatabase = dbHelper!!.writableDatabase
        // Gift columns by index: 0 ID, 1 USER_ID, 2 FROM_USERID, 3 GIFT_NAME, 4 MESSAGE_TITLE, 5
        // MESSAGE_CONTENT, 6 TIME, 7 STATE.
        val cursor: Cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + dbHelper!!.GIFT_MESSAGE_TABLE_NAME + " WHERE USER_ID = ?", arrayOf(DataManager.getUserName().toString()))
        if (cursor.moveToFirst()) {
            do {
                val message = GiftMessage()
                message.id=cursor.getInt(0)
                message.userid=cursor.getString(1)
                message.fromUserid=cursor.getString(2)
                message.giftName=cursor.getString(3)
                message.messageTitle=cursor.getString(4)
                message.messageContent=cursor.getString(5)
                message.time=cursor.getString(6)
                message.state=cursor.getInt(7)
                messages.add(message)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return messages
    }

    fun getTaskMessage(): ArrayList<TaskMessage> {
        val messages = ArrayList<TaskMessage>()
        val sqLiteDatabase = dbHelper!!.writableDatabase
        // Task rows add TASKID and TASK_USERID at indexes 2 and 3, and USERLIMIT and IS_READ at
        // indexes 8 and 9 after STATE.
        val cursor: Cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + dbHelper!!.TASK_MESSAGE_TABLE_NAME + " WHERE USER_ID = ?", arrayOf(DataManager.getUserName().toString()))
        if (cursor.moveToFirst()) {
            do {
                val message = TaskMessage()
                message.id=(cursor.getInt(0))
                message.userid=(cursor.getString(1))
                message.taskId=(cursor.getString(2))
                message.taskUserid=(cursor.getString(3))
                message.messageTitle=(cursor.getString(4))
                message.messageContent=(cursor.getString(5))
                message.time=(cursor.getString(6))
                message.state=(cursor.getInt(7))
                message.userLimit=(cursor.getInt(8))
                message.isread=(cursor.getInt(9))
                messages.add(message)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return messages
    }

    /**
     * The id is the row id that insertTaskMessage stored on the message. Because it is an Int,
     * only digits end up in the SQL. An id with no matching row changes nothing.
     */
    fun setReadTaskMsg(id: Int) {
        val db = dbHelper!!.writableDatabase
        // If the database is not open, the method does nothing.
        if (db.isOpen) {
            db.beginTransaction()
            try {
                db.execSQL("UPDATE " + dbHelper!!.TASK_MESSAGE_TABLE_NAME + " SET IS_READ = 1 WHERE ID = " + id)
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }

    // Maps a message type (1 system, 2 gift, 3 task) to its table name; other types give ""
    fun getTableName(type: Int): String{
        var tableName = ""
        when (type) {
            1 -> tableName = dbHelper!!.SYSTEM_MESSAGE_TABLE_NAME
            2 -> tableName = dbHelper!!.GIFT_MESSAGE_TABLE_NAME
            3 -> tableName = dbHelper!!.TASK_MESSAGE_TABLE_NAME
        }
        return tableName
    }

    /**
     * Sets STATE to 2 on every row of the chosen table, with no USER_ID filter. For a type other
     * than 1, 2 or 3, the table name is empty, so the statement throws, the exception is printed,
     * and no row changes.
     */
    fun setReadAllMsg(type: Int){
        val db = dbHelper!!.writableDatabase
        val tableName = getTableName(type)
        if (db.isOpen) {
            db.beginTransaction()
            try {
                db.execSQL("UPDATE $tableName SET STATE = 2 ")
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * For example, deleteMsg(2, 5) runs "DELETE FROM giftmessage WHERE ID = 5". An unknown type
     * fails the same way as in setReadAllMsg.
     */
    fun deleteMsg(type: Int, id: Int){
        val db = dbHelper!!.writableDatabase
        val tableName = getTableName(type)
        if (db.isOpen) {
            db.beginTransaction()
            try {
                db.execSQL("DELETE  FROM " + tableName + " WHERE ID = " + id + " ")
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * TASKID is bound as a query argument, so any string is matched literally. Every row with that
     * task id gets USERLIMIT 2, whichever user it belongs to.
     */
    fun setTaskLimit(TASKID: String){
        val db = dbHelper!!.writableDatabase
        if(db.isOpen){
            db.beginTransaction()
            try {
                db.execSQL("UPDATE " + dbHelper!!.TASK_MESSAGE_TABLE_NAME + " SET USERLIMIT = 2 WHERE TASKID = ? ", arrayOf(TASKID))
                db.setTransactionSuccessful()
            }catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * All three tables are emptied for all users in one transaction. If any delete throws, none of
     * the three deletes is kept.
     */
    fun deleteAllMsg(){
        val db = dbHelper!!.writableDatabase
        if(db.isOpen){
            db.beginTransaction()
            try {
                db.execSQL("DELETE FROM  " + dbHelper!!.TASK_MESSAGE_TABLE_NAME)
                db.execSQL("DELETE FROM  " + dbHelper!!.SYSTEM_MESSAGE_TABLE_NAME)
                db.execSQL("DELETE FROM  " + dbHelper!!.GIFT_MESSAGE_TABLE_NAME)
                db.setTransactionSuccessful()
            }catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                db.endTransaction()
            }
        }
    }
}
