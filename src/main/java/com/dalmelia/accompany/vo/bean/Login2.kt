package com.dalmelia.accompany.vo.bean

import com.dalmelia.base_module.entity.User

/**
 * Data of the password login answer: the logged-in user, under "login".
 */
class Login2 {
    var login: User? = null
}
