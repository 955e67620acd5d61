// Stand-in for the real-name service's cache of the verified user.
package com.ss.auth;

public class UserCacheManager {
    private static final UserCacheManager sInstance = new UserCacheManager();
    private UserInfo mUserInfo;

    public static UserCacheManager getInstance() {
        return sInstance;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
