/*
 * Shows the first welcome page in WelcomeActivity's pager by inflating a fixed layout and holding
 * no state. newInstance attaches an empty argument Bundle.
 */
package com.dalmelia.accompany.ui.welcome

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R

class WelcomePage1Fragment : Fragment() {

    companion object {

        fun newInstance(): WelcomePage1Fragment {
            val arguments = Bundle()
            val fragment = WelcomePage1Fragment()
            fragment.arguments = arguments
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the returned view to the fragment manager.
        return inflater.inflate(R.layout.fragment_welcome_page_1, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
