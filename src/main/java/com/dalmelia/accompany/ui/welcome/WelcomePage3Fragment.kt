/*
 * Shows the third welcome page, whose start button leaves the welcome flow for the login screen.
 * The view is inflated in onCreateView, and the click listener is attached in onViewCreated, once
 * the button exists in the inflated view.
 */
package com.dalmelia.accompany.ui.welcome

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.util.image.Navigator

class WelcomePage3Fragment : Fragment() {

    private val className = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_welcome_page_3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Navigator.startAndFinish(this@WelcomePage3Fragment, LoginActivity::class.java)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * An empty Bundle is attached so getArguments() returns a non-null bundle; no values are
         * passed in.
         */
        fun newInstance(): WelcomePage3Fragment {
            val bundle = Bundle()
            val fragment = WelcomePage3Fragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
