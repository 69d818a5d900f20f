/*
 * Requires implementers to expose one readable and writable boolean property.
 */
package com.dalmelia.accompany.vo

interface Visible {
    var isVisible: Boolean
}
