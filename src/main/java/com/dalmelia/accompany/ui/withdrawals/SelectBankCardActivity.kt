/*
 * Lists the user's bank cards and lets them pick, delete or add one. WithdrawalsPresenter loads
 * the cards and calls back showBankCards, which wraps each BankCard in a BankCardEntity for the
 * adapter. Tapping a card's child view returns that card under "data" with result code 1. A long
 * press opens an action sheet whose single item deletes the card. Returning from
 * AddBankCardActivity with result 1 reloads the list.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.BankCard
import com.dalmelia.accompany.entity.BankCardEntity
import com.dalmelia.accompany.ui.widget.ActionSheet
import kotlinx.android.synthetic.main.activity_select_bankcard.*

class SelectBankCardActivity : BaseActivity(),BankCardContract.BankCardListView {
    override fun getPresenter(): BankCardContract.BankCardCallback = presenter
    private val presenter = WithdrawalsPresenter(this)

    private var actionSheet: ActionSheet? = null
    private var menuItems: ArrayList<String>? = null
    // Adapter position of the card last long-pressed, read by the action sheet's delete item to
    // remove that row.
    private var selectedPosition:Int = 0
    private var adapter : BankCardAdapter? = null
    // Id of the card currently chosen by the calling screen, 0 when no extra was passed; compared
    // against each deleted card's id.
    private var cardId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_bankcard)
        setSupportActionBar(toolbar.toolbar)
        toolbar.setText("选择银行卡")
        toolbar.setBackVisible(true)
        // The menu holds a single entry, so index 0 in the action sheet listener means delete.
        menuItems = ArrayList()
        menuItems!!.add("删除")
        try {
            cardId = intent.getIntExtra("cardId", 0)
        }catch (e:Exception){
            e.printStackTrace()
        }
        toolbar.imageMenu!!.setImageDrawable(resources.getDrawable(R.drawable.ic_add_concern_button))
        toolbar.imageMenu!!.visibility = View.VISIBLE
        toolbar.imageMenu!!.setOnClickListener {
            // Request code 0 is what onActivityResult matches to reload after a card is added.
            startActivityForResult(Intent(this, AddBankCardActivity::class.java), 0)
        }

        adapter = BankCardAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The loaded cards arrive through showBankCards, which replaces the adapter's data.
        getPresenter().loadBankCards()

        adapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast holds because showBankCards puts only BankCardEntity items into the
                // adapter.
                val cache = adapter.data[position] as BankCardEntity
                // The launching intent is reused as the result, so any extras it came with go back
                // alongside the chosen card.
                intent.putExtra("data", cache.data)
                setResult(1,intent)
                finish()

            }
        }
        adapter!!.onItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int): Boolean {
                selectedPosition = position
                val item = adapter.getItem(position) as BankCardEntity
                // The id travels as a string and is parsed back to an Int before comparing it with
                // cardId.
                showCardActionSheet(item.data.id.toString())
                return true
            }
        }
    }
    private fun showCardActionSheet(id:String) {
        actionSheet = ActionSheet(this)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(menuItems)
        actionSheet!!.setTouchOutsideCancelable(true)
        actionSheet!!.setOnItemClickListener(
                ActionSheet.OnItemClickListener {
                    if (it == 0) {
                        // 删除操作
                        presenter.deleteBankCard(id)
                        // Deleting the card the caller had chosen flags WithdrawalsActivity to
                        // refresh: with cardId 7, deleting card 7 sets the flag, deleting card 8
                        // does not.
                        if (Integer.parseInt(id) == cardId){
                            WithdrawalsActivity.setShouldRefresh(true)
                        }
                        // The row is removed locally straight after the delete request, without
                        // reloading the list from the presenter.
                        adapter!!.remove(selectedPosition)
                    }

                })
        actionSheet!!.showSheet()
    }

    override fun showBankCards(data: List<BankCard>) {
        val list = ArrayList<MultiItemEntity>()
        for (i in data.indices)
            list.add(BankCardEntity(data[i]))
        adapter!!.setNewData(list)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful add (result 1 on request 0) reloads; backing out of the add screen
        // leaves the list unchanged.
        if (resultCode==1&&requestCode==0){
            getPresenter().loadBankCards()
        }

    }

}
