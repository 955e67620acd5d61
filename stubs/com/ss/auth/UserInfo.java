// Stand-in for the real-name service's verified user.
package com.ss.auth;

public class UserInfo {
    private final String mIdNumber;

    public UserInfo(String idNumber) {
        mIdNumber = idNumber;
    }

    public String getIdNumber() {
        return mIdNumber;
    }
}
