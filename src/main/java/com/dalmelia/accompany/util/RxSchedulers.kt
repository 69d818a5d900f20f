package com.dalmelia.accompany.util

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Thread switching for Observables, applied with compose(): the work runs on the io scheduler and
 * the results arrive on the main thread (ioToMain) or stay on io (ioToIo).
 */
object RxSchedulers {
    fun <T> ioToMain(): ObservableTransformer<T, T> =
            ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    fun <T> ioToIo(): ObservableTransformer<T, T> =
            ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }

    fun <T> ioAndMain() = ioToMain<T>()

    fun <T> io2main() = ioToMain<T>()

    fun <T> ioAndIo() = ioToIo<T>()
}
