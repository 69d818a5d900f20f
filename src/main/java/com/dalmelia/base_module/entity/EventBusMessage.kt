/*
 * Carries one event as a Serializable object: an int type code, optional text, an untyped payload
 * and an int flag.
 */
package com.dalmelia.base_module.entity

import java.io.Serializable

class EventBusMessage : Serializable {
    var messageType: Int = 0
    var messageMsg: String?=null
    /**
     * Because this is typed Any?, receivers must cast it. Serializing the message also needs the
     * payload itself to be serializable.
     */
    var messageValue: Any?=null
    var isTips: Int = 0

    /**
     * The codes are not contiguous: 9 is skipped between PAY_SUCESS(8) and PAY_FAILED(10). Compare
     * against value, not ordinal.
     */
    enum class MESSAGE_TYPE private constructor(val value: Int) {
        TASK_NOTIFACTION_MESSAGE(1),
        TASK_VIEWACTION(2),
        SYSTEM_MESSAGE_NOTIFACTION_MESSAGE(3),
        GIFT_MESSAGE_NOTIFACTION_MESSAGE(4),
        TASK_MESSAGE_NOTIFACTION_MESSAGE(5),
        CHAT_ADDBLACK(6),
        CHAT_REMOVEBLACK(7),
        PAY_SUCESS(8),
        PAY_FAILED(10),
        IM_MESSAGE(11),
        SHARE_SUCESS(12),
        GOTO_SYS_MESSAGE(13),
        GOTO_GIFT_MESSAGE(14),
        GOTO_TASK_MESSAGE(15),
        UPDATE_LOCATION(16),
        NOTIFY_GOTO_MESSAGE_FRAGMENT(17),
        NOTIFY_GOTO_SYS_MESSAGE(18),
        NOTIFY_GOTO_GIFT_MESSAGE(19),
        NOTIFY_GOTO_TASK_MESSAGE(20),
        ADD_TASK_TIME_SUCCESS(21),
        AGREE_OPEN_TASK(22),
        RELIST(23),
        REFRESH_USER_INFO(24);
    }
}
