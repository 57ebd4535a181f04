/*
 * CameraSwitch payload of the data channel: whether the sender now uses its front camera.
 */
package com.quarinor.webrtc.bean

data class CameraSwitchMessage(
    val isFrontCamera: Boolean
) : MessagePayload()
