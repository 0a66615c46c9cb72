/*
 * Relays each device-info change's device and install ids to PushRegistrar.startPushService.
 */
package com.selvalor.edu.push

import com.selvalor.edu.utils.DeviceInfoListener

class DeviceIdCallback: DeviceInfoListener {

    override fun onDeviceInfoChanged(deviceId: String, installId: String) {
        PushRegistrar.startPushService(deviceId, installId)
    }

}
