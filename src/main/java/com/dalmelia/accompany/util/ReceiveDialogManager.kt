/*
 * Shows the open-task and add-time receive dialogs on the current activity. One reference per
 * dialog type is kept in the companion object. A request is ignored while the earlier dialog of
 * that type is still showing. Otherwise a new dialog built from the new arguments replaces it.
 */
package com.dalmelia.accompany.util

import com.dalmelia.accompany.config.App
import com.dalmelia.accompany.dialog.AddTimeReciveDialog
import com.dalmelia.accompany.dialog.OpenTaskReciveDialog

class ReceiveDialogManager{

    companion object {
        private var openTaskDialog: OpenTaskReciveDialog? = null
        private var addTimeDialog: AddTimeReciveDialog? = null
        fun showOpenTaskReceiveDialog(taskId: String,taskTitle:String,nickname: String){
            // If a dialog already exists and is still showing, nothing happens, so the new task's
            // details are dropped rather than queued.
            if(openTaskDialog!=null){
                if (!openTaskDialog!!.isShowing){
                    openTaskDialog =
                        OpenTaskReciveDialog(App.getCurrentActivity()!!, taskId,taskTitle,nickname)
                    openTaskDialog!!.show()
                }
            }else{
                openTaskDialog =
                    OpenTaskReciveDialog(App.getCurrentActivity()!!, taskId,taskTitle,nickname)
                openTaskDialog!!.show()
            }
        }

        fun showAddTimeReceiveDialog(taskId: String,id: String,money:String,uint:String,time:String){
            // A showing add-time dialog blocks a new one, in the same way as the open-task dialog.
            if (addTimeDialog!=null){
                if (!addTimeDialog!!.isShowing){
                    addTimeDialog =
                        AddTimeReciveDialog(App.getCurrentActivity()!!, taskId,id,money,uint,time)
                    addTimeDialog!!.show()
                }
            }else{
                addTimeDialog =
                    AddTimeReciveDialog(App.getCurrentActivity()!!, taskId,id,money,uint,time)
                addTimeDialog!!.show()
            }
        }
    }
}
