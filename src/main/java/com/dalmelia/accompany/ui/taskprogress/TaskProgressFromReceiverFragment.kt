/*
 * Inflates the receiver-side task progress layout and does nothing more. It has no presenter or
 * data binding, so anything it shows comes from the layout itself.
 */
package com.dalmelia.accompany.ui.taskprogress

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R

class TaskProgressFromReceiverFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_progress_from_receiver, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
