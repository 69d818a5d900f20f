package com.dalmelia.accompany.vo

/**
 * One step of a task's progress timeline.
 */
class TimeLineModel(val msg: String, val date: String, val status: OrderStatus)

enum class OrderStatus {
    COMPLETED, ACTIVE, INACTIVE
}
