/*
 * Feeds a list of Suggest entries into a list view, one row per entry built from the item_suggest
 * layout. A fresh row gets a new ViewHolder stored in its tag, while a reused row gets its holder
 * back from that tag. In both cases bind then writes the key and the combined city and district
 * text.
 */
package com.dalmelia.map

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class SuggestAdapter(context: Context?,
                     private val suggestions: List<Suggest>?) :
        ArrayAdapter<Suggest>(context, R.layout.item_suggest, suggestions) {

    private inner class ViewHolder(itemView: View) {
        private val keyView: TextView = itemView.findViewById(R.id.text_key) as TextView
        private val districtView: TextView = itemView.findViewById(R.id.text_district) as TextView

        @SuppressLint("SetTextI18n")
        fun bind(sug: Suggest) {
            keyView.text = sug.key
            // City and district are joined with no separator, so city "A" and district "B" show as
            // "AB".
            districtView.text = sug.city + sug.district
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = if (convertView == null) {
            View.inflate(context, R.layout.item_suggest, null)
        } else {
            convertView
        }

        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.bind(suggestions!![position])

        return view
    }
}
