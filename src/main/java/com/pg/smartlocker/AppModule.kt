/*
 * The app's Koin module: the repositories, use cases, data sources and view models that screens and
 * helpers get from Koin (by viewModel(), KoinJavaComponent.inject, constructor get()), each bound to
 * its real class, one line a class. startAppKoin starts Koin with it and the layers' modules
 * (network, BLE); PGApp.onCreate calls it.
 */
@file:JvmName("AppModule")

package com.pg.smartlocker

import android.app.Application
import com.pg.smartlocker.ui.activity.push.viewmodels.NotificationCenterViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

val appModule = module {
    // View models
    viewModel { NotificationCenterViewModel() }
}

fun startAppKoin(app: Application) {
    startKoin {
        androidContext(app)
        modules(appModule)
    }
}
