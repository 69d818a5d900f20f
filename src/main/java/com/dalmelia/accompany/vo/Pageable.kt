package com.dalmelia.accompany.vo

/**
 * Equality, hashing and copy consider only list, because data is not a constructor property.
 */
data class Pageable<T>(
        private val list: List<T>
) {

    // Reads always return the constructor list; an assigned value is only stored.
    var data: List<T> = ArrayList()
        get() = list
}
