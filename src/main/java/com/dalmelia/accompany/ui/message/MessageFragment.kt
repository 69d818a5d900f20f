/*
 * Shows the message list screen as the View side of a presenter pair. The fragment creates a
 * MessageListPresenter with itself when it is constructed and asks it to reload once the views
 * exist. Results come back through showMessages, which replaces the adapter's data. The layout's
 * toolbar is installed as the host activity's action bar, with no back button.
 */
package com.dalmelia.accompany.ui.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.EmptyViewHelper
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.vo.Message
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : Fragment(), MessageListContract.View2 {
    private val adapter = MessageAdapter()
    // Built with the fragment itself before any view exists. The adapter is a field too, so it
    // exists whenever the presenter calls showMessages.
    private val presenter: MessageListContract.Presenter = MessageListPresenter(this)
    override fun getPresenter() = presenter
    companion object {
        fun newInstance(): MessageFragment {
            // The arguments bundle is attached but left empty, and nothing here reads it.
            val args = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(toolbar.getToolbar())
        toolbar.setText("消息")
        toolbar.setBackVisible(false)

        recycler_view.setLayoutManager(LinearLayoutManager(getContext()))
        recycler_view.setAdapter(adapter)

        EmptyViewHelper.bindEmptyView(recycler_view)
        recycler_view.addItemDecoration(RecyclerDivider())

        // Runs each time the view is created, so returning to this fragment fetches the messages
        // again.
        presenter.reload()
    }

    override fun showMessages(messageList: List<Message>) {
        // Logs the whole list at error level.
        Logger.e("设置消息数据：" + messageList.toString())
        // setNewData replaces the current rows rather than appending to them.
        adapter.setNewData(messageList)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
