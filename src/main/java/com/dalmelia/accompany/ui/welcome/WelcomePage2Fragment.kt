/*
 * Shows the second welcome page in WelcomeActivity's pager. Like the first page, it inflates a
 * fixed layout and holds no state, and its onViewCreated and onDestroyView only call super.
 */
package com.dalmelia.accompany.ui.welcome

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R

class WelcomePage2Fragment : Fragment() {

    companion object {
        fun newInstance(): WelcomePage2Fragment {
            val arguments = Bundle()
            val fragment = WelcomePage2Fragment()
            fragment.arguments = arguments
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Passing false leaves attaching the view to the fragment manager, which adds it to the
        // pager.
        return inflater.inflate(R.layout.fragment_welcome_page_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
