// Stand-in for the real-name service's verified user.
package com.ss.auth;

public class UserInfo {
    private final String mName;
    private final String mIdNumber;
    private final String mDeviceId;

    public UserInfo(String name, String idNumber, String deviceId) {
        mName = name;
        mIdNumber = idNumber;
        mDeviceId = deviceId;
    }

    public String getName() {
        return mName;
    }

    public String getIdNumber() {
        return mIdNumber;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
