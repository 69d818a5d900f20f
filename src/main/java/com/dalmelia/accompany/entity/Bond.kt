/*
 * Plain holder of four string fields and an int type that defaults to 0.
 */
package com.dalmelia.accompany.entity

class Bond {
     var newbalance: String? = null
     var balances: String? = null
     var message: String? = null
     var type = 0
     var delMoney: String? = null
}
