/*
 * Koin definitions of the network layer's classes that other parts inject (RemoteRepository by
 * KoinJavaComponent.inject, the data sources and API wrappers through repository constructors).
 * Added to the application's startKoin module list.
 */
package com.pg.smartlocker.data.api

import com.pg.smartlocker.data.api.network.api.BindingHubApi
import com.pg.smartlocker.data.api.network.api.CheckPasswordApi
import com.pg.smartlocker.data.api.network.api.ConfiguratorMastCodeApi
import com.pg.smartlocker.data.api.network.api.DeleteOfflineAccessApi
import com.pg.smartlocker.data.api.source.BindingHubDataSource
import com.pg.smartlocker.data.api.source.CheckPasswordRemoteDataSource
import com.pg.smartlocker.data.api.source.ConfiguratorMastCodeDataSource
import com.pg.smartlocker.data.api.source.DeleteOfflineAccessRemoteDataSource
import com.pg.smartlocker.data.api.source.FetchHeartBeatTimeDataSource
import com.pg.smartlocker.data.api.source.MqttLockLogDataSource
import com.pg.smartlocker.data.api.source.RemotePowerSavingModeDataSource
import com.pg.smartlocker.data.api.source.TapComDataSource
import com.pg.smartlocker.data.api.source.UpdateDeviceInfoDataSource
import com.pg.smartlocker.data.api.source.UpdateHubInfoDataSource
import com.pg.smartlocker.data.api.source.UserAccessApiDataSource
import org.koin.dsl.module

/**
 * RemoteRepository and the four API wrappers are singles, so every injection shares one instance
 * for the app's lifetime; each data source is a factory, so every injection builds a new one and
 * no state is shared between two injection sites.
 */
val networkModule = module {
    single { RemoteRepository() }
    single { BindingHubApi() }
    single { CheckPasswordApi() }
    single { ConfiguratorMastCodeApi() }
    single { DeleteOfflineAccessApi() }
    // get() resolves the constructor's parameter by type only when this data source is requested,
    // so declaration order in the module does not matter, and a missing definition fails at that
    // request rather than at startup.
    factory { BindingHubDataSource(get()) }
    factory { CheckPasswordRemoteDataSource(get()) }
    factory { ConfiguratorMastCodeDataSource(get()) }
    factory { DeleteOfflineAccessRemoteDataSource(get()) }
    // These data sources take no injected dependencies here and are built with their no-argument
    // constructors.
    factory { FetchHeartBeatTimeDataSource() }
    factory { MqttLockLogDataSource() }
    factory { RemotePowerSavingModeDataSource() }
    factory { TapComDataSource() }
    factory { UpdateDeviceInfoDataSource() }
    factory { UpdateHubInfoDataSource() }
    factory { UserAccessApiDataSource() }
}
