package com.dalmelia.accompany.ui.common

abstract class BaseDisposableHolder {
    /**
     * Private, so only code in this class can reach this container.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
}
