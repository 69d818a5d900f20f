/*
 * Holds a selectable text item with its id and a checked flag that starts false.
 */
package com.dalmelia.accompany.entity

class Lable {
    var isChecked: Boolean = false
    var content: String? = null
    var id: Int = 0
}
