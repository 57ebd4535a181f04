/*
 * The view models of ui/viewmodels and the helpers they take, for Koin: screens get them with
 * `by viewModel()` or KoinJavaComponent.inject. Their repositories, use cases and data sources come
 * from the other modules (networkModule, repositoryModule, bleModule). Added to the application's
 * startKoin module list.
 */
package com.pg.smartlocker.ui.viewmodels

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    factory { LockWakeUp(get(), get(), get()) }
    factory { TempUserTokenGenerator() }
    viewModel { AccessCodeResultViewModel(accessCodeUseCase = get(), updateCopyAccessTaskCase = get()) }
    viewModel { AccessCodeViewModel(accessCodeUseCase = get(), copyUseCase = get()) }
    viewModel { ActivateAdminViewModel(activateAdminRepository = get()) }
    viewModel { AddRoomViewModel(postHouseAndRoomUseCase = get(), postRoomUseCase = get()) }
    viewModel { AssignHouseViewModel(houseListUseCase = get()) }
    viewModel { CheckPayViewModel() }
    viewModel { ConfigCellularNetworkViewModel(configuratorWiFiRepository = get(), lteConnectStatusRepo = get()) }
    viewModel { ConflictAccessViewModel(taskRepository = get()) }
    viewModel { ConnectLockSuccessViewModel(localRepository = get()) }
    viewModel { CopyAccessCodeViewModel(localRepository = get()) }
    viewModel { CopyAccessTaskListViewModel(localRepository = get()) }
    viewModel { DeleteHouseViewModel() }
    viewModel { DeleteRoomViewModel(localRepository = get()) }
    viewModel { DoorSensorStateViewModel() }
    viewModel { EBadgeCreationViewModel(tokenGenerator = get()) }
    viewModel { EnterFingerprintNameViewModel(bluetoothRepository = get(), applyingFingerprintCodeUseCase = get()) }
    viewModel { FingerPrintListViewModel(bluetoothRepository = get()) }
    viewModel { FingerprintSuccessViewModel(applyingFingerprintCodeUseCase = get()) }
    viewModel { FingerprintViewModel(useCase = get(), applyingFingerprintCodeUseCase = get(), stopSensorUseCase = get()) }
    viewModel { FunctionWhiteViewModel(accessRepository = get()) }
    viewModel { GuestLockListViewModel(remoteRepository = get(), localRepository = get(), bluetoothRepository = get(), guestLockListUseCase = get(), checkOutRepository = get()) }
    viewModel { GuestLockViewModel(deleteGuestRepository = get()) }
    viewModel { HostLockListViewModel(remoteRepository = get(), localRepository = get(), parallelCommandUseCase = get(), hostLockListUseCase = get(), accessRepository = get()) }
    viewModel { HostLockViewModel(closeActiveWelcomeModesUseCase = get()) }
    viewModel { HostSettingsViewModel(lockWakeUp = get(), checkOutRepository = get()) }
    viewModel { HouseListViewModel(localRepository = get()) }
    viewModel { ImitativeLockViewModel(localRepository = get()) }
    viewModel { InputMasterCodeViewModel(apiRepo = get(), configuratorWiFiRepository = get()) }
    viewModel { IntercomSettingViewModel(apiRepo = get()) }
    viewModel { LockListViewModel(guestLockListUseCase = get()) }
    viewModel { LogViewModel(lockLogRepository = get(), mqttLockLogRepository = get(), syncLockAccessUserListRepository = get()) }
    viewModel { ModifyRoomViewModel(localRepository = get()) }
    viewModel { MoreSettingViewModel(lockWakeUp = get()) }
    viewModel { NewEKeyViewModel(tokenGenerator = get()) }
    viewModel { OneTimeCreationViewModel() }
    viewModel { OriginalLockViewModel(localRepository = get()) }
    viewModel { PushCenterViewModel(pushMessageRepository = get()) }
    viewModel { RainModeViewModel(bluetoothRepository = get()) }
    viewModel { ReadFingerprintViewModel(accessCodeListUseCase = get(), copyUseCase = get()) }
    viewModel { RentalHistoryDetailViewModel() }
    viewModel { RoomViewModel(localRepository = get()) }
    viewModel { ScanAndConnectViewModel() }
    viewModel { ScanDeviceViewModel() }
    viewModel { SensorSuccessViewModel(bluetoothRepository = get()) }
    viewModel { SetOpenDoorPwdViewModel(lockWakeUp = get()) }
    viewModel { SettingRoomViewModel(localRepository = get()) }
    viewModel { TransferHouseViewModel() }
    viewModel { UnableRecognizeFingerprintViewModel(lockStateRepository = get()) }
}
