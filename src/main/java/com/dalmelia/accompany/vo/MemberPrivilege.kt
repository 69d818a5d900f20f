package com.dalmelia.accompany.vo

/**
 * A membership privilege as the member screens show it: its text, its icon URL and the member type
 * it belongs to.
 */
class MemberPrivilege(val name: String?, val image: String?, val type: Int)
