/*
 * Test screen that acts as the hot-rank view and builds its own RankPresenter. On creation it adds
 * the CITY rank to the hot_rank widget from the layout.
 */
package com.dalmelia.accompany.test

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ralmevia.widget.HotRankView
import com.dalmelia.accompany.R
import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : AppCompatActivity(),HotRankContract.ContractView{
    // Passing this during field initialization hands the presenter an activity that has not run
    // onCreate yet.
    private val presenter: HotRankContract.Presenter = RankPresenter(this)

    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // hot_rank exists only after setContentView, so this call must stay after it.
        hot_rank.addRanks(HotRankView.RANK.CITY)

    }
}
