/*
 * Base fragment that inflates the subclass's layout and calls lazyLoad once the view exists and
 * the fragment is visible to the user. Visibility can arrive before the view, through
 * setUserVisibleHint, or with it, through onActivityCreated. Both paths check the hint and set
 * isDataLoaded.
 */
package com.dalmelia.accompany.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment

abstract class BaseFragment : RxFragment() {
    private var isViewCreated: Boolean = false
    private var isDataLoaded: Boolean = false

    abstract fun getLayoutId():Int;
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(getLayoutId(), container, false)
        isViewCreated = true
        return view
    }

    override fun setUserVisibleHint(userVisibleHint: Boolean) {
        super.setUserVisibleHint(userVisibleHint)
        // A hint that arrives before onCreateView does nothing here, and isDataLoaded stops later
        // hint toggles from loading again.
        if (userVisibleHint && isViewCreated && !isDataLoaded) {
            isDataLoaded = true
            lazyLoad()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Covers a fragment that is already visible when its view is created, since an earlier
        // setUserVisibleHint found isViewCreated still false.
        if (userVisibleHint) {
            isDataLoaded = true
            lazyLoad()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun lazyLoad()
}
