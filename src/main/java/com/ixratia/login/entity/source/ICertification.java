/*
 * Callback contract for a profile result with its code, or a failure message.
 */
package com.ixratia.login.entity.source;

import com.ixratia.login.entity.ProfileData;

public interface ICertification {
    void onSuccess(ProfileData data,int code);

    void onFailure(String msg);
}
