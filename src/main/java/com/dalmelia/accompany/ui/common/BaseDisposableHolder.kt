package com.dalmelia.accompany.ui.common

abstract class BaseDisposableHolder {
    /**
     * Private, so only code in this class can reach this container.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Keeps a request's subscription until [dispose].
     */
    protected fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    /**
     * Cancels the kept requests, so their answers reach no view. Later requests are kept again.
     */
    fun dispose() = disposables.clear()
}
