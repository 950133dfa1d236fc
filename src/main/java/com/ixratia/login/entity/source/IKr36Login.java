/*
 * Callback contract for Kr36LoginImpl, which reports login success, failure and forbidden
 * accounts, and profile fetch results, each through its own method.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;

public interface IKr36Login {
    void onSuccess(UloginData data, int code);

    void onFailure(String msg);

    void onForbid(String msg);

    void onProfileSuccess(ProfileData data);

    void onProfileFailure(String msg);
}
