package at.sollaria.knowledgepulse.business.model.dto

/**
 * Body of devices/registrationToken: the push token of this device.
 */
class DeviceRegistrationTokenRequest(
    val token: String
)
