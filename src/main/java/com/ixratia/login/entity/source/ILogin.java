/*
 * Callback contract for AssociatedImpl and ForgotImpl. Login, code sending and profile results
 * each have their own overloads, and setCodeView receives the countdown state plus the
 * remaining-seconds text, or null when it ends.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;

public interface ILogin {
    void onSuccess(UloginData data, int code);

    void onFailure(String msg);

    void onForbid(String msg);

    void onSuccess(String authurl);

    void onSuccess(SendVerifyCodeData data,int code,String msg);

    void onTpuserSuccess(TpuserData data,int code);

    void setCodeView(boolean isEnabled, String msg);

    void onProfileSuccess(ProfileData data);

    void onProfileFailure(String msg);

}
