/*
 * Fragment that shows gifts in a vertical list. When its view is created, it copies the current
 * user id from DataManager, attaches the adapter, and then asks the presenter to load gifts.
 */
package com.dalmelia.accompany.ui.trade.gift

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.layout_recycler_view.*

class GiftFragment : Fragment(), GiftContract.View {

    companion object

    private val adapter = GiftAdapter()

    // Built with this fragment as its view, so the presenter reads userId back from here.
    private var presenter: GiftContract.Presenter = GiftPresenter(this)
    override fun getPresenter() = presenter
    // Remains 0 until onViewCreated sets it.
    override var userId: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before loadGifts, since the presenter puts this id into the request parameters.
        userId = DataManager.userId

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        presenter.loadGifts()
    }
}
