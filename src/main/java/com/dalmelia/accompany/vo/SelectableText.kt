/*
 * Pairs a text with a selected flag that is false unless the two-argument constructor sets it.
 */
package com.dalmelia.accompany.vo

class SelectableText(
        var text: String
) : Selectable {

    override var isSelected: Boolean = false

    constructor(text: String, isSelected: Boolean) : this(text) {
        this.text = text
        this.isSelected = isSelected
    }
}
