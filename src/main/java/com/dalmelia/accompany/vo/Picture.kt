/*
 * Holds one image path, which getUrl returns as it is.
 */
package com.dalmelia.accompany.vo

class Picture {
    constructor()
    private var imagesPath: String = ""
    fun getUrl():String{
        return imagesPath
    }
}
