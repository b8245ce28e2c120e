/*
 * Turns a view's clicks into an RxJava stream that passes on only the first click in each time
 * window, on the main thread; the caller must dispose the returned Disposable to stop listening.
 */
package com.obtalor.baseutils.extension

import android.view.View

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

fun View.debounceClick(consumer: Consumer<Any>): Disposable {
    return debounceClick(250, consumer)
}

/**
 * throttleFirst lets one click through and then drops the rest for time ms; the one-argument form
 * uses 250 ms.
 */
fun View.debounceClick(time: Long, consumer: Consumer<Any>): Disposable {
    return RxView.clicks(this)
            .throttleFirst(time, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
}

/**
 * Without the JvmName, this top-level function and the View extension would both compile to
 * debounceClick(View, Consumer) and clash on the JVM.
 */
@JvmName("debounceClickOn")
fun debounceClick(view: View, consumer: Consumer<Any>): Disposable = view.debounceClick(consumer)
