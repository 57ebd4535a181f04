/*
 * Creates a guest e-key: the token request of EBadgeCreationViewModel. uiState shows the request
 * (Failure carries the server code and message) and successFlow hands over the guest with its token.
 */
package com.pg.smartlocker.ui.viewmodels

import com.pg.smartlocker.data.bean.UiState
import kotlinx.coroutines.flow.SharedFlow

class NewEKeyViewModel(tokenGenerator: TempUserTokenGenerator) : EBadgeCreationViewModel(tokenGenerator) {
    val uiState: SharedFlow<UiState<Unit>> = uiStateFlow
}
