/*
 * Singleton that returns the SDK version reported by DeviceInfo.getSdkVersion.
 */
package app.sysinfo;

import app.device.DeviceInfo;

public final class ApiLevelProvider
{
    public static final ApiLevelProvider INSTANCE = new ApiLevelProvider();

    public final int getApiLevel()
    {
        return DeviceInfo.getSdkVersion();
    }
}
