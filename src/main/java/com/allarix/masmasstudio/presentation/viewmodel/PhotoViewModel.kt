package com.allarix.masmasstudio.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allarix.masmasstudio.data.Repository
import com.allarix.masmasstudio.domain.Photo
import com.allarix.masmasstudio.presentation.state.UiState
import com.allarix.masmasstudio.presentation.state.load
import io.reactivex.disposables.CompositeDisposable

class PhotoViewModel(private val repository: Repository) : ViewModel() {
    private val disposables = CompositeDisposable()
    val photos = MutableLiveData<UiState<List<Photo>>>()

    fun getPhotos() = disposables.add(photos.load { repository.getPhotos() })

    override fun onCleared() = disposables.clear()
}
