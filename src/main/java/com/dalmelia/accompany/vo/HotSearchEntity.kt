package com.dalmelia.accompany.vo

import java.io.Serializable

/**
 * One hot search word shown in the search dialog.
 */
class HotSearchEntity(val name: String) : Serializable
