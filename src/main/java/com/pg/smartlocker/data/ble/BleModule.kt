/*
 * Koin definitions of the BLE layer that other parts inject: the lock commands (BluetoothRepository,
 * by KoinJavaComponent.inject and view-model constructors) and the command data sources that
 * repositories take in their constructors. Added to the application's startKoin module list.
 */
package com.pg.smartlocker.data.ble

import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.ble.impl.BluetoothRepositoryImpl
import com.pg.smartlocker.data.source.QueryLockStatusCmdDataSource
import com.pg.smartlocker.data.source.ScannerWifi164CmdDataSource
import com.pg.smartlocker.data.source.SetupTimeZone51CmdDataSource
import org.koin.dsl.module

val bleModule = module {
    single<BluetoothRepository> { BluetoothRepositoryImpl(PGApp.executor) }
    factory { QueryLockStatusCmdDataSource() }
    factory { ScannerWifi164CmdDataSource() }
    factory { SetupTimeZone51CmdDataSource() }
}
