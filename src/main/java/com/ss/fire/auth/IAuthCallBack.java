/*
 * Returns an authentication result code with the user's name and id.
 */
package com.ss.fire.auth;

public interface IAuthCallBack {
    void OnAuthResult(int ret, String name, String id);
}
