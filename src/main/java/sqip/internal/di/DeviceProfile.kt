package sqip.internal.di

/**
 * The device data a verification may carry. The SDK sends none: the 3-D Secure authentication
 * collects the device's data itself.
 */
internal class DeviceProfile
