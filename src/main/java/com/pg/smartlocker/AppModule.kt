/*
 * The app's Koin module: the repositories, use cases, data sources and view models that screens and
 * helpers get from Koin (by viewModel(), KoinJavaComponent.inject, constructor get()), each bound to
 * its real class, one line a class. startAppKoin starts Koin with it and the layers' modules
 * (network, BLE); PGApp.onCreate calls it.
 */
@file:JvmName("AppModule")

package com.pg.smartlocker

import android.app.Application
import com.pg.smartlocker.data.api.networkModule
import com.pg.smartlocker.data.api.source.RemotePowerSavingModeDataSource
import com.pg.smartlocker.data.ble.bleModule
import com.pg.smartlocker.data.cache.impl.LocalRepositoryImpl
import com.pg.smartlocker.data.cache.repository.LocalRepository
import com.pg.smartlocker.data.mqtt.HubCommandController
import com.pg.smartlocker.data.repository.AccessRepositoryImpl
import com.pg.smartlocker.data.repository.AccessUserDetailRepositoryImpl
import com.pg.smartlocker.data.repository.AccessUserListRepositoryImpl
import com.pg.smartlocker.data.repository.AccessUserRepositoryImpl
import com.pg.smartlocker.data.repository.ActivateAdminRepositoryImpl
import com.pg.smartlocker.data.repository.ActivationAccessUserRepositoryImpl
import com.pg.smartlocker.data.repository.ApiRepo
import com.pg.smartlocker.data.repository.ChangePasscodeRepositoryImpl
import com.pg.smartlocker.data.repository.CheckOutRepositoryImpl
import com.pg.smartlocker.data.repository.ClientIdRepoImpl
import com.pg.smartlocker.data.repository.ConfiguratorWiFiRepositoryImpl
import com.pg.smartlocker.data.repository.DeleteGuestRepositoryImpl
import com.pg.smartlocker.data.repository.HouseRepositoryImpl
import com.pg.smartlocker.data.repository.InviteListRepositoryImpl
import com.pg.smartlocker.data.repository.LockLogRepositoryImpl
import com.pg.smartlocker.data.repository.LockStateRepositoryImpl
import com.pg.smartlocker.data.repository.LteConnectStatusRepoImpl
import com.pg.smartlocker.data.repository.MqttLockLogRepositoryImpl
import com.pg.smartlocker.data.repository.NewPasscodeRepositoryImpl
import com.pg.smartlocker.data.repository.NotificationRepositoryImpl
import com.pg.smartlocker.data.repository.ParallelCommandRepositoryImpl
import com.pg.smartlocker.data.repository.PowerSavingModeRepositoryImpl
import com.pg.smartlocker.data.repository.PushMessageRepositoryImpl
import com.pg.smartlocker.data.repository.SensorRepositoryImpl
import com.pg.smartlocker.data.repository.SyncLockAccessUserListRepositoryImpl
import com.pg.smartlocker.data.repository.SyncLockUserSensorListRepositoryImpl
import com.pg.smartlocker.data.repository.SystemNotificationRepositoryImpl
import com.pg.smartlocker.data.repository.TapComRepositoryImpl
import com.pg.smartlocker.data.repository.TaskRepositoryImpl
import com.pg.smartlocker.data.repository.UpdateHubInfoRepositoryImpl
import com.pg.smartlocker.data.repository.UserAccessRepositoryImpl
import com.pg.smartlocker.data.repository.UserAccountIdRepositoryImpl
import com.pg.smartlocker.data.repository.UserSensorListRepositoryImpl
import com.pg.smartlocker.data.repository.WelcomeModeRepositoryImpl
import com.pg.smartlocker.data.source.ConfiguratorWiFiDataSource
import com.pg.smartlocker.data.source.LockPowerSavingModeDataSource
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.data.source.LockWelcomeModeDataSource
import com.pg.smartlocker.data.source.LogDataSource
import com.pg.smartlocker.data.source.RemoteAccessCodeDataSource
import com.pg.smartlocker.data.source.SingleWelcomeModeDataSource
import com.pg.smartlocker.data.source.pgh.HubConnectCmdDataSource
import com.pg.smartlocker.data.source.pgh.HubConnectionCloserCmdDataSource
import com.pg.smartlocker.data.source.pgh.LockConfigurationDataSource
import com.pg.smartlocker.domain.repositories.AccessRepository
import com.pg.smartlocker.domain.repositories.AccessUserDetailRepository
import com.pg.smartlocker.domain.repositories.AccessUserListRepository
import com.pg.smartlocker.domain.repositories.AccessUserRepository
import com.pg.smartlocker.domain.repositories.ActivateAdminRepository
import com.pg.smartlocker.domain.repositories.ActivationAccessUserRepository
import com.pg.smartlocker.domain.repositories.ChangePasscodeRepository
import com.pg.smartlocker.domain.repositories.CheckOutRepository
import com.pg.smartlocker.domain.repositories.ClientIdRepo
import com.pg.smartlocker.domain.repositories.ConfiguratorWiFiRepository
import com.pg.smartlocker.domain.repositories.DeleteGuestRepository
import com.pg.smartlocker.domain.repositories.HouseRepository
import com.pg.smartlocker.domain.repositories.InviteListRepository
import com.pg.smartlocker.domain.repositories.LockLogRepository
import com.pg.smartlocker.domain.repositories.LockStateRepository
import com.pg.smartlocker.domain.repositories.LteConnectStatusRepo
import com.pg.smartlocker.domain.repositories.MqttLockLogRepository
import com.pg.smartlocker.domain.repositories.NewPasscodeRepository
import com.pg.smartlocker.domain.repositories.NotificationRepository
import com.pg.smartlocker.domain.repositories.ParallelCommandRepository
import com.pg.smartlocker.domain.repositories.PowerSavingModeRepository
import com.pg.smartlocker.domain.repositories.PushMessageRepository
import com.pg.smartlocker.domain.repositories.SensorRepository
import com.pg.smartlocker.domain.repositories.SyncLockAccessUserListRepository
import com.pg.smartlocker.domain.repositories.SyncLockUserSensorListRepository
import com.pg.smartlocker.domain.repositories.SystemNotificationRepository
import com.pg.smartlocker.domain.repositories.TapComRepository
import com.pg.smartlocker.domain.repositories.TaskRepository
import com.pg.smartlocker.domain.repositories.UpdateHubInfoRepository
import com.pg.smartlocker.domain.repositories.UserAccessRepository
import com.pg.smartlocker.domain.repositories.UserAccountIdRepository
import com.pg.smartlocker.domain.repositories.UserSensorListRepository
import com.pg.smartlocker.domain.repositories.WelcomeModeRepository
import com.pg.smartlocker.domain.usecases.AccessCodeListUseCase
import com.pg.smartlocker.domain.usecases.AccessCodeUseCase
import com.pg.smartlocker.domain.usecases.ApplyingFingerprintCodeUseCase
import com.pg.smartlocker.domain.usecases.CloseActiveWelcomeModesUseCase
import com.pg.smartlocker.domain.usecases.CopyUseCase
import com.pg.smartlocker.domain.usecases.DeletePushMessageUseCase
import com.pg.smartlocker.domain.usecases.DeleteWelcomeModelUseCase
import com.pg.smartlocker.domain.usecases.FetchWelcomeModeListUseCase
import com.pg.smartlocker.domain.usecases.FingerprintUseCase
import com.pg.smartlocker.domain.usecases.GuestLockListUseCase
import com.pg.smartlocker.domain.usecases.HostLockListUseCase
import com.pg.smartlocker.domain.usecases.HouseListUseCase
import com.pg.smartlocker.domain.usecases.MediumTapComCreationUseCase
import com.pg.smartlocker.domain.usecases.ParallelCommandUseCase
import com.pg.smartlocker.domain.usecases.PostHouseAndRoomUseCase
import com.pg.smartlocker.domain.usecases.PostRoomUseCase
import com.pg.smartlocker.domain.usecases.PushSystemMessageListUseCase
import com.pg.smartlocker.domain.usecases.StopSensorUseCase
import com.pg.smartlocker.domain.usecases.SuotaUpgradeUseCase
import com.pg.smartlocker.domain.usecases.UpdateLockMacAddressUseCase
import com.pg.smartlocker.domain.usecases.UpdatePushMessageUseCase
import com.pg.smartlocker.domain.usecases.UpdateWelcomeModelUseCase
import com.pg.smartlocker.domain.usecases.UserTapComCreationUseCase
import com.pg.smartlocker.ui.access.viewmodel.AccessTypeViewModel
import com.pg.smartlocker.ui.access.viewmodel.ActivationAccessUserViewModel
import com.pg.smartlocker.ui.access.viewmodel.ChangeAccessTimeViewModel
import com.pg.smartlocker.ui.access.viewmodel.ChangeAdminViewModel
import com.pg.smartlocker.ui.access.viewmodel.ChangePasscodeViewModel
import com.pg.smartlocker.ui.access.viewmodel.EditUserSensorViewModel
import com.pg.smartlocker.ui.access.viewmodel.EmergencyFingerprintViewModel
import com.pg.smartlocker.ui.access.viewmodel.MultipleVerificationViewModel
import com.pg.smartlocker.ui.access.viewmodel.NewAccessUserViewModel
import com.pg.smartlocker.ui.access.viewmodel.NewEBadgeViewModel
import com.pg.smartlocker.ui.access.viewmodel.NewPasscodeViewModel
import com.pg.smartlocker.ui.access.viewmodel.NewUserSensorViewModel
import com.pg.smartlocker.ui.access.viewmodel.ShareAccessCodeViewModel
import com.pg.smartlocker.ui.access.viewmodel.ShareEBadgeViewModel
import com.pg.smartlocker.ui.access.viewmodel.UserSelectionViewModel
import com.pg.smartlocker.ui.access.viewmodel.UserSensorListViewModel
import com.pg.smartlocker.ui.activity.intercom.IntercomViewModel
import com.pg.smartlocker.ui.activity.intercom.TapcomSettingGuideViewModel
import com.pg.smartlocker.ui.activity.lock.viewmodel.WelcomeModeListViewModel
import com.pg.smartlocker.ui.activity.obm.OrderDetailViewModel
import com.pg.smartlocker.ui.activity.obm.viewmodel.OrderLockSettingViewModel
import com.pg.smartlocker.ui.activity.ota.viewmodel.LockFirmwareUpgradeCheckerViewModel
import com.pg.smartlocker.ui.activity.ota.viewmodel.OtaUpdateHubViewModel
import com.pg.smartlocker.ui.activity.push.PushMessageViewModel
import com.pg.smartlocker.ui.activity.push.viewmodels.NotificationCenterViewModel
import com.pg.smartlocker.ui.activity.push.viewmodels.SystemNotificationViewModel
import com.pg.smartlocker.ui.activity.sys.viewmodel.PersonalViewModel
import com.pg.smartlocker.ui.activity.test.viewmodel.TestViewModel
import com.pg.smartlocker.ui.activity.wle.viewmodel.ConfiguratorWiFiLowEnergyViewModel
import com.pg.smartlocker.ui.viewmodels.AccessCodeViewModel
import com.pg.smartlocker.ui.viewmodels.ActivateAdminViewModel
import com.pg.smartlocker.ui.viewmodels.AddRoomViewModel
import com.pg.smartlocker.ui.viewmodels.CheckPayViewModel
import com.pg.smartlocker.ui.viewmodels.ConfigCellularNetworkViewModel
import com.pg.smartlocker.ui.viewmodels.ConflictAccessViewModel
import com.pg.smartlocker.ui.viewmodels.ConnectLockSuccessViewModel
import com.pg.smartlocker.ui.viewmodels.CopyAccessCodeViewModel
import com.pg.smartlocker.ui.viewmodels.CopyAccessTaskListViewModel
import com.pg.smartlocker.ui.viewmodels.DeleteHouseViewModel
import com.pg.smartlocker.ui.viewmodels.DeleteRoomViewModel
import com.pg.smartlocker.ui.viewmodels.DoorSensorStateViewModel
import com.pg.smartlocker.ui.viewmodels.EBadgeCreationViewModel
import com.pg.smartlocker.ui.viewmodels.EnterFingerprintNameViewModel
import com.pg.smartlocker.ui.viewmodels.FingerPrintListViewModel
import com.pg.smartlocker.ui.viewmodels.FingerprintSuccessViewModel
import com.pg.smartlocker.ui.viewmodels.FingerprintViewModel
import com.pg.smartlocker.ui.viewmodels.FunctionWhiteViewModel
import com.pg.smartlocker.ui.viewmodels.GuestLockListViewModel
import com.pg.smartlocker.ui.viewmodels.GuestLockViewModel
import com.pg.smartlocker.ui.viewmodels.HostLockListViewModel
import com.pg.smartlocker.ui.viewmodels.HostLockViewModel
import com.pg.smartlocker.ui.viewmodels.HostSettingsViewModel
import com.pg.smartlocker.ui.viewmodels.HouseListViewModel
import com.pg.smartlocker.ui.viewmodels.ImitativeLockViewModel
import com.pg.smartlocker.ui.viewmodels.InputMasterCodeViewModel
import com.pg.smartlocker.ui.viewmodels.IntercomSettingViewModel
import com.pg.smartlocker.ui.viewmodels.LockListViewModel
import com.pg.smartlocker.ui.viewmodels.LockWakeUp
import com.pg.smartlocker.ui.viewmodels.LogViewModel
import com.pg.smartlocker.ui.viewmodels.ModifyRoomViewModel
import com.pg.smartlocker.ui.viewmodels.MoreSettingViewModel
import com.pg.smartlocker.ui.viewmodels.NewEKeyViewModel
import com.pg.smartlocker.ui.viewmodels.OneTimeCreationViewModel
import com.pg.smartlocker.ui.viewmodels.OriginalLockViewModel
import com.pg.smartlocker.ui.viewmodels.PushCenterViewModel
import com.pg.smartlocker.ui.viewmodels.RainModeViewModel
import com.pg.smartlocker.ui.viewmodels.ReadFingerprintViewModel
import com.pg.smartlocker.ui.viewmodels.RentalHistoryDetailViewModel
import com.pg.smartlocker.ui.viewmodels.RoomViewModel
import com.pg.smartlocker.ui.viewmodels.ScanAndConnectViewModel
import com.pg.smartlocker.ui.viewmodels.ScanDeviceViewModel
import com.pg.smartlocker.ui.viewmodels.SensorSuccessViewModel
import com.pg.smartlocker.ui.viewmodels.SetOpenDoorPwdViewModel
import com.pg.smartlocker.ui.viewmodels.SettingRoomViewModel
import com.pg.smartlocker.ui.viewmodels.TempUserTokenGenerator
import com.pg.smartlocker.ui.viewmodels.TransferHouseViewModel
import com.pg.smartlocker.ui.viewmodels.UnableRecognizeFingerprintViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Declaring the module only records how to build each type; nothing is constructed until something
 * first asks Koin for it, so the order of lines does not matter and a get() can name a type
 * declared further down or in networkModule or bleModule.
 */
val appModule = module {
    // Repositories and shared helpers (one instance each)
    single { ApiRepo() }
    // Registered under its own class with no dependencies; whoever resolves HubCommandController
    // gets the one instance kept for as long as the Koin context lives.
    single { HubCommandController() }
    // Its three get() calls are matched by the types of its constructor parameters when the single
    // is first built. Whatever it receives, even from a factory definition, is then held by this
    // one instance for as long as Koin runs. Being a single rather than a viewModel definition, it
    // is not cleared with any screen.
    single { LockWakeUp(get(), get(), get()) }
    // A single as well, so any state it keeps is shared by every caller and outlives the screens
    // that use it.
    single { TempUserTokenGenerator() }
    // Bound only under the AccessRepository interface: asking Koin for AccessRepositoryImpl itself
    // finds no definition. The two get() calls are matched by the constructor's parameter types.
    single<AccessRepository> { AccessRepositoryImpl(get(), get()) }
    // Its one dependency is fetched from Koin the first time any caller asks for
    // AccessUserDetailRepository, and kept from then on.
    single<AccessUserDetailRepository> { AccessUserDetailRepositoryImpl(get()) }
    // No constructor dependencies, so it resolves without any other binding present.
    single<AccessUserListRepository> { AccessUserListRepositoryImpl() }
    single<AccessUserRepository> { AccessUserRepositoryImpl() }
    single<ActivateAdminRepository> { ActivateAdminRepositoryImpl(get()) }
    single<ActivationAccessUserRepository> { ActivationAccessUserRepositoryImpl(get()) }
    single<ChangePasscodeRepository> { ChangePasscodeRepositoryImpl(get()) }
    // If any of the three dependencies has no definition in the loaded modules, Koin fails only
    // when CheckOutRepository is first requested, not at start-up.
    single<CheckOutRepository> { CheckOutRepositoryImpl(get(), get(), get()) }
    // Five constructor dependencies, the most among the singles here; each is resolved once and
    // then shared through this repository for the app's lifetime.
    single<ConfiguratorWiFiRepository> { ConfiguratorWiFiRepositoryImpl(get(), get(), get(), get(), get()) }
    single<DeleteGuestRepository> { DeleteGuestRepositoryImpl() }
    single<HouseRepository> { HouseRepositoryImpl() }
    single<InviteListRepository> { InviteListRepositoryImpl() }
    // PGApp.dbExecutor is read inside the lambda, so the value it has when LocalRepository is
    // first requested is the one the repository keeps; it has to be ready by then.
    single<LocalRepository> { LocalRepositoryImpl(PGApp.dbExecutor) }
    single<LockLogRepository> { LockLogRepositoryImpl(get()) }
    single<LockStateRepository> { LockStateRepositoryImpl(get()) }
    // Three dependencies, resolved once because the repository is a single, so every user of
    // MqttLockLogRepository works through the same objects.
    single<MqttLockLogRepository> { MqttLockLogRepositoryImpl(get(), get(), get()) }
    single<NotificationRepository> { NotificationRepositoryImpl() }
    // Same pattern with PGApp.executor: it is read when the repository is first built, not when
    // the module is declared.
    single<ParallelCommandRepository> { ParallelCommandRepositoryImpl(PGApp.executor) }
    single<PushMessageRepository> { PushMessageRepositoryImpl() }
    // Two dependencies; callers must inject the SyncLockAccessUserListRepository interface, not
    // the Impl class.
    single<SyncLockAccessUserListRepository> { SyncLockAccessUserListRepositoryImpl(get(), get()) }
    single<SyncLockUserSensorListRepository> { SyncLockUserSensorListRepositoryImpl(get(), get()) }
    single<SystemNotificationRepository> { SystemNotificationRepositoryImpl() }
    // Two dependencies, matched by type; two parameters of the same type would both get the same
    // definition.
    single<TapComRepository> { TapComRepositoryImpl(get(), get()) }
    single<TaskRepository> { TaskRepositoryImpl() }
    single<UpdateHubInfoRepository> { UpdateHubInfoRepositoryImpl(get()) }
    // Two dependencies, held by the single UserAccessRepository instance.
    single<UserAccessRepository> { UserAccessRepositoryImpl(get(), get()) }
    // Bound under LteConnectStatusRepo, which is the exact type callers must ask for.
    single<LteConnectStatusRepo> { LteConnectStatusRepoImpl(get()) }
    single<WelcomeModeRepository> { WelcomeModeRepositoryImpl() }
    single<UserSensorListRepository> { UserSensorListRepositoryImpl() }
    single<NewPasscodeRepository> { NewPasscodeRepositoryImpl() }
    // One dependency, resolved on the first request for SensorRepository.
    single<SensorRepository> { SensorRepositoryImpl(get()) }
    // The remote and lock data sources are built inline instead of through get(), so Koin never
    // sees them: they cannot be injected elsewhere or replaced by another definition, and this
    // repository owns its own pair. Only the first argument comes from Koin.
    single<PowerSavingModeRepository> { PowerSavingModeRepositoryImpl(get(), RemotePowerSavingModeDataSource(), LockPowerSavingModeDataSource()) }
    single<UserAccountIdRepository> { UserAccountIdRepositoryImpl() }
    // One dependency; created lazily on first request like the other singles.
    single<ClientIdRepo> { ClientIdRepoImpl(get()) }
    // Use cases and data sources (a new one per use)
    factory { ApplyingFingerprintCodeUseCase() }
    // Every get() or inject builds a new use case and resolves its dependency again; when that
    // dependency is one of the singles above, all the use cases share it.
    factory { CloseActiveWelcomeModesUseCase(get()) }
    // A new data source per request; a single that takes one keeps the instance it was handed at
    // creation.
    factory { ConfiguratorWiFiDataSource() }
    factory { DeletePushMessageUseCase(get()) }
    factory { DeleteWelcomeModelUseCase(get()) }
    // One dependency, fetched anew with each use case instance.
    factory { FetchWelcomeModeListUseCase(get()) }
    factory { GuestLockListUseCase(get()) }
    // No dependencies, so each new instance needs nothing else from Koin.
    factory { HostLockListUseCase() }
    // One dependency; a new instance for each injection means nothing carries over between users.
    factory { HubConnectCmdDataSource(get()) }
    factory { HubConnectionCloserCmdDataSource(get()) }
    factory { LockConfigurationDataSource(get()) }
    factory { LockStateDataSource() }
    factory { LockWelcomeModeDataSource() }
    factory { LogDataSource() }
    factory { MediumTapComCreationUseCase(get()) }
    factory { ParallelCommandUseCase(get()) }
    factory { PostRoomUseCase() }
    // One dependency, resolved each time a new use case is made.
    factory { PushSystemMessageListUseCase(get()) }
    factory { SingleWelcomeModeDataSource() }
    factory { StopSensorUseCase() }
    factory { UpdateLockMacAddressUseCase() }
    factory { UpdatePushMessageUseCase(get()) }
    factory { UpdateWelcomeModelUseCase(get()) }
    // Two dependencies, both resolved again for every new instance.
    factory { UserTapComCreationUseCase(get(), get()) }
    factory { RemoteAccessCodeDataSource() }
    // Holds one dependency; each injection point gets its own use case object.
    factory { AccessCodeListUseCase(get()) }
    factory { AccessCodeUseCase(get()) }
    factory { PostHouseAndRoomUseCase(get()) }
    factory { FingerprintUseCase(get()) }
    factory { SuotaUpgradeUseCase() }
    factory { HouseListUseCase() }
    // Two dependencies, fetched anew for each instance.
    factory { CopyUseCase(get(), get()) }
    // View models
    viewModel { AccessCodeViewModel(get(), get()) }
    // viewModel definitions are created through the owner's ViewModelProvider, so an activity or
    // fragment gets the same instance back across configuration changes until its store is
    // cleared; this one needs nothing from Koin.
    viewModel { AccessTypeViewModel() }
    viewModel { ActivateAdminViewModel(get()) }
    viewModel { ActivationAccessUserViewModel(get()) }
    // Two dependencies, resolved only when an owner first creates the view model; later lookups by
    // that owner reuse it without resolving again.
    viewModel { AddRoomViewModel(get(), get()) }
    viewModel { ChangeAccessTimeViewModel(get()) }
    viewModel { ChangeAdminViewModel(get()) }
    viewModel { ChangePasscodeViewModel(get()) }
    viewModel { CheckPayViewModel() }
    // Two dependencies; a factory dependency is built fresh for each new view model, while a
    // single is shared with the rest of the app.
    viewModel { ConfigCellularNetworkViewModel(get(), get()) }
    viewModel { ConfiguratorWiFiLowEnergyViewModel(get()) }
    viewModel { ConflictAccessViewModel(get()) }
    viewModel { ConnectLockSuccessViewModel(get()) }
    viewModel { CopyAccessCodeViewModel(get()) }
    viewModel { CopyAccessTaskListViewModel(get()) }
    viewModel { DeleteHouseViewModel() }
    viewModel { DeleteRoomViewModel(get()) }
    viewModel { DoorSensorStateViewModel() }
    viewModel { EBadgeCreationViewModel(get()) }
    viewModel { EditUserSensorViewModel(get()) }
    viewModel { EmergencyFingerprintViewModel() }
    viewModel { EnterFingerprintNameViewModel(get(), get()) }
    viewModel { FingerPrintListViewModel(get()) }
    viewModel { FingerprintSuccessViewModel(get()) }
    // Three dependencies, resolved once per owner when the view model is first made.
    viewModel { FingerprintViewModel(get(), get(), get()) }
    viewModel { FunctionWhiteViewModel(get()) }
    // Five dependencies; changing the constructor needs a matching change in the get() calls here,
    // or creation fails at runtime when the screen first asks for it.
    viewModel { GuestLockListViewModel(get(), get(), get(), get(), get()) }
    viewModel { GuestLockViewModel(get()) }
    // Also five dependencies, passed in the constructor's parameter order and matched by each
    // parameter's type.
    viewModel { HostLockListViewModel(get(), get(), get(), get(), get()) }
    viewModel { HostLockViewModel(get()) }
    viewModel { HostSettingsViewModel(get(), get()) }
    viewModel { HouseListViewModel(get()) }
    viewModel { ImitativeLockViewModel(get()) }
    viewModel { InputMasterCodeViewModel(get(), get()) }
    viewModel { IntercomSettingViewModel(get()) }
    // Three dependencies, resolved when the owning screen first creates it.
    viewModel { IntercomViewModel(get(), get(), get()) }
    viewModel { LockFirmwareUpgradeCheckerViewModel() }
    viewModel { LockListViewModel(get()) }
    // Three dependencies; a new owner gets a new view model with freshly made factory
    // dependencies.
    viewModel { LogViewModel(get(), get(), get()) }
    viewModel { ModifyRoomViewModel(get()) }
    viewModel { MoreSettingViewModel(get()) }
    viewModel { MultipleVerificationViewModel(get()) }
    viewModel { NewAccessUserViewModel(get()) }
    viewModel { NewEBadgeViewModel() }
    viewModel { NewEKeyViewModel(get()) }
    // Three dependencies, matched by the constructor's parameter types.
    viewModel { NewPasscodeViewModel(get(), get(), get()) }
    // Five dependencies; adding a constructor parameter means adding a get() here and having a
    // definition for its type somewhere in the three loaded modules.
    viewModel { NewUserSensorViewModel(get(), get(), get(), get(), get()) }
    viewModel { NotificationCenterViewModel() }
    viewModel { OrderDetailViewModel() }
    viewModel { OriginalLockViewModel(get()) }
    viewModel { OtaUpdateHubViewModel(get()) }
    viewModel { PersonalViewModel() }
    viewModel { PushCenterViewModel(get()) }
    // Four dependencies, resolved on first creation per owner.
    viewModel { PushMessageViewModel(get(), get(), get(), get()) }
    viewModel { RainModeViewModel(get()) }
    viewModel { RentalHistoryDetailViewModel() }
    viewModel { RoomViewModel(get()) }
    viewModel { ScanAndConnectViewModel() }
    viewModel { ScanDeviceViewModel() }
    viewModel { SensorSuccessViewModel(get()) }
    viewModel { SetOpenDoorPwdViewModel(get()) }
    viewModel { SettingRoomViewModel(get()) }
    viewModel { ShareAccessCodeViewModel(get()) }
    viewModel { ShareEBadgeViewModel(get()) }
    // Three dependencies, each resolved by type at creation.
    viewModel { SystemNotificationViewModel(get(), get(), get()) }
    viewModel { TapcomSettingGuideViewModel(get()) }
    viewModel { TransferHouseViewModel() }
    viewModel { UnableRecognizeFingerprintViewModel(get()) }
    viewModel { UserSelectionViewModel(get()) }
    viewModel { UserSensorListViewModel(get(), get()) }
    // Five dependencies, resolved when the owning screen first asks for the view model.
    viewModel { WelcomeModeListViewModel(get(), get(), get(), get(), get()) }
    viewModel { OrderLockSettingViewModel() }
    viewModel { OneTimeCreationViewModel() }
    viewModel { ReadFingerprintViewModel(get(), get()) }
    // Declared like the rest, so it can be resolved wherever these modules are loaded.
    viewModel { TestViewModel(get(), get()) }
}

/**
 * Must run once per process: a second startKoin call throws, because the global Koin context
 * already exists.
 */
fun startAppKoin(app: Application) {
    startKoin {
        // Registers the Application as the Android context, so definitions can call
        // androidContext() and get() can supply a Context.
        androidContext(app)
        // All three modules share one context, so a get() here can be met by a definition in
        // networkModule or bleModule, and the other way round.
        modules(appModule, networkModule, bleModule)
    }
}
