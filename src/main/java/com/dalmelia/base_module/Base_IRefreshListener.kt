package com.dalmelia.base_module

/**
 * A callback from a dialog, screen or service to its owner: [type] says what happened, [data] carries its value.
 */
interface Base_IRefreshListener {
    fun onRefresh(type: Int, data: Any?)
}
