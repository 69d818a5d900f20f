/*
 * Receives the two dialog actions that MyReceiver rebroadcasts locally and parses the JPush
 * MESSAGE JSON carried in the copied extras. It then passes the fields to ReceiveDialogManager to
 * show either an overtime dialog or a task-opening dialog. The actions are matched by comparing
 * the intent's action with the enum constants' names.
 */
package com.dalmelia.accompany.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.dalmelia.accompany.util.ReceiveDialogManager

import org.json.JSONObject

class GlobalBroadcastReciver : BroadcastReceiver() {


    /**
     * The constructor argument is not kept as a property; matching relies on each constant's name,
     * which has the same text.
     */
    enum class ActionType(actiontype: String) {
        SHOW_ADDTIMEDIALOG("SHOW_ADDTIMEDIALOG"),
        SHOW_OPENTASKDIALOG("SHOW_OPENTASKDIALOG")

    }

    override fun onReceive(context: Context?, intent: Intent?) {

        var classname = GlobalBroadcastReciver::class.java.simpleName
        Log.e(classname, intent!!.action.toString())

        val aciton = intent?.action


        if (ActionType.SHOW_ADDTIMEDIALOG.name == aciton) {



            try {

                // All five fields are required; if any key is missing, getString throws and the
                // catch below means no dialog is shown.
                var bundle = intent!!.extras!!
                var extra = bundle.getString("cn.jpush.android.MESSAGE")
                var extra_json = JSONObject(extra)

                var id = extra_json.getString("id")
                var taskId = extra_json.getString("taskId")
                var overtimePrice = extra_json.getString("overtimePrice")
                var overtimeUnit = extra_json.getString("overtimeUnit")
                var overtimeLength = extra_json.getString("overtimeLength")

                ReceiveDialogManager.showAddTimeReceiveDialog(taskId, id, overtimePrice, overtimeUnit, overtimeLength)

            } catch (e: Exception) {
                e.printStackTrace()
            }


        } else if (ActionType.SHOW_OPENTASKDIALOG.name == aciton) {

            try {

                var bundle = intent!!.extras!!
                var extra = bundle.getString("cn.jpush.android.MESSAGE")
                var extra_json = JSONObject(extra)

                var id = extra_json.getString("id")
                var taskId = extra_json.getString("taskId")
                // overtimeLength is optional and falls back to an empty string, while taskId and
                // overtimeUnit must be present or no dialog is shown.
                var overtimeLength = ""
                try {
                    overtimeLength = extra_json.getString("overtimeLength")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var overtimeUnit = extra_json.getString("overtimeUnit")

                ReceiveDialogManager.showOpenTaskReceiveDialog(taskId, overtimeLength, overtimeUnit)

            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

    }


}
