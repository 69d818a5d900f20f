/*
 * Holds one process-wide Boolean flag that only this object can change.
 */
package com.dalmelia.accompany.ui.widget.pageview

object ViewFlagHolder {
    var flag: Boolean = false
        private set
}
