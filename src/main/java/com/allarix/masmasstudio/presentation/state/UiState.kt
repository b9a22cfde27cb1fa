/*
 * Loading, success and error states for screens, plus a LiveData helper that runs a blocking fetch
 * on the IO scheduler and sets its result or throwable back on the main thread.
 */
package com.allarix.masmasstudio.presentation.state

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val throwable: Throwable) : UiState<Nothing>()
}

fun <T : Any> MutableLiveData<UiState<T>>.load(fetch: () -> T): Disposable {
    // Set directly, so load must be called on the main thread.
    value = UiState.Loading
    return Single.fromCallable(fetch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ value = UiState.Success(it) }, { value = UiState.Error(it) })
}
