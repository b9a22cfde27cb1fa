/*
 * Koin wiring: one Repository shared app-wide, and AdsJsonViewModel and PhotoViewModel each built
 * with that Repository through get().
 */
package com.allarix.masmasstudio.di

import com.allarix.masmasstudio.data.Repository
import com.allarix.masmasstudio.presentation.viewmodel.AdsJsonViewModel
import com.allarix.masmasstudio.presentation.viewmodel.PhotoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val myAppModule = module {
    single { Repository() }
    viewModel { AdsJsonViewModel(get()) }
    viewModel { PhotoViewModel(get()) }
}
