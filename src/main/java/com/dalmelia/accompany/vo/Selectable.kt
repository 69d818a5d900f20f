/*
 * Contract for items that carry a mutable selected flag.
 */
package com.dalmelia.accompany.vo

interface Selectable {
    var isSelected: Boolean
}
