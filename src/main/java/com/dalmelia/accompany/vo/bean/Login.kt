package com.dalmelia.accompany.vo.bean

import com.dalmelia.base_module.entity.User

/**
 * Data of the SMS-code login answer: the logged-in user.
 */
class Login {
    var user: User? = null
}
