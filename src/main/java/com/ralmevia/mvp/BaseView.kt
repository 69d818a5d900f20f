/*
 * Contract for a view that exposes its presenter of type P.
 */
package com.ralmevia.mvp

interface BaseView<P> {
    fun getPresenter(): P
}
