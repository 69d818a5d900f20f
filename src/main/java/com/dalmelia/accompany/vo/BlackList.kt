/*
 * Mutable, serializable user profile record. Every field has a default of zero or null, so an
 * instance can be created empty and filled one field at a time before it is passed on as a whole.
 */
package com.dalmelia.accompany.vo

import java.io.Serializable

/**
 * Without an explicit serialVersionUID, Java serialization derives one from the class shape, so
 * adding or removing a field breaks reading previously serialized copies.
 */
open class BlackList:Serializable {
    var id:Int = 0
    var nickname:String? = null
    var cid:String? = null
    var bondState:Int = 0
    var phoneNumber: String? = null
    var card: String? = null
    var sex: Int = 0
    var site: String? = null
    var town: String? = null
    var balance: Double = 0.0
    var remark: String? = null
    var isVerified: Int = 0
    var userlevel: Int = 0
    var avatar: String? = null
    var receivedGifts: Int = 0
    var city: String? = null
    var province: String? = null
    var num:Int = 0
    var urow:String? = null
    var token:String? = null
    var weight:String? = null
    var email:String?=null
    var bond = 0
    var attentionTips = 0
    var taskTips = 0
    var vipTips = 0
    var starLevel = 0
    var occupation: String? = null
    var height: String? = null
    var password: String? = null
    var givenGifts: Int = 0
}
