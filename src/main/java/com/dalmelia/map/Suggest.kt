/*
 * Copies a search suggestion's fields into an object whose toString returns only its key.
 */
package com.dalmelia.map

import com.baidu.mapapi.search.sug.SuggestionResult

class Suggest(info: SuggestionResult.SuggestionInfo) : SuggestionResult.SuggestionInfo() {

	init {
		key = info.key
		city = info.city
		district = info.district
		pt = info.pt
		uid = info.uid
	}

	override fun toString(): String {
		return key
	}
}
