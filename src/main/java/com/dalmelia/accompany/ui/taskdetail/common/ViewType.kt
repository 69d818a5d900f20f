package com.dalmelia.accompany.ui.taskdetail.common

/**
 * Row types of the task detail lists; value is the item type the entities report and the adapters
 * register. The values stay clear of MineAdapter.ViewType, whose DIVIDER shares ReceiverAdapter.
 */
enum class ViewType(val value: Int) {
    HEADER(10),
    TITLE(11),
    IMAGE(12),
    VIDEO(13),
    SELF_EVALUATION(14),
    COMMENT(15),
    TASK_USER_DETAILS(16),
    TASK_FOLLOW_TITLE(17),
    TASK_FOLLOW_VALUE(18),
    BANK_CARD(19)
}
