/*
 * Serializable holder for version fields: four nullable strings and three integers that default to
 * 0. Its toString lists every field.
 */
package com.dalmelia.accompany.entity

import java.io.Serializable

class VersionInfo : Serializable {
    var apkcode: String? = null
    var date: String? = null
    var download: String? = null
    var edition: String? = null
    var id: Int = 0
    var systype: Int = 0
    var uptype: Int = 0

    override fun toString(): String {
        return "VersionInfo(apkcode=$apkcode, date=$date, download=$download, edition=$edition" +
                ", id=$id, systype=$systype, uptype=$uptype)"
    }
}
