/*
 * Serializable holder for four nullable strings: amount, date, title and content. Its toString
 * lists all four.
 */
package com.dalmelia.accompany.entity

import java.io.Serializable

class Trade : Serializable {
    var amount: String? = null
    var date: String? = null
    var title: String? = null
    var content: String? = null

    override fun toString(): String {
        return "Trade(amount=$amount, date=$date, title=$title, content=$content)"
    }
}
