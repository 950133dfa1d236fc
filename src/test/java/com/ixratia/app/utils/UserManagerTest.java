/*
 * Checks that UserManager keeps a signed-in user in the preferences. The test sets login data and
 * a profile, saves them, and calls initUserInfo to reload as on a restart, then checks the id,
 * token, nickname and phone. After exit, the same reload finds no user: the id is an empty string
 * and the user is null.
 */
package com.ixratia.app.utils;

import com.ixratia.app.utils.AccountManager.UserManager;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The signed-in user is kept in the preferences across a restart; logout clears it. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void signedInUserSurvivesRestartAndLogoutClearsIt() {
        UserManager userManager = UserManager.getInstance();
        UloginData ulogin = new UloginData();
        ulogin.token = "t-1";
        ulogin.user = new User();
        ulogin.user.id = "7";
        userManager.setUloginData(ulogin, false);
        ProfileData profile = new ProfileData();
        profile.id = "7";
        profile.nickName = "林小满";
        profile.phone = "13800138000";
        // Saving before initUserInfo gives the reload stored login data to read back.
        userManager.saveUloginData();
        userManager.setProfileData(profile);

        userManager.initUserInfo();
        assertTrue(userManager.isLogin());
        assertEquals("7", userManager.getUserId());
        assertEquals("t-1", userManager.getToken());
        assertEquals("林小满", userManager.getUser().nickName);
        assertEquals("13800138000", userManager.getPhone());

        userManager.exit();
        userManager.initUserInfo();
        assertFalse(userManager.isLogin());
        // After logout the user id reads as an empty string, not null, while getUser returns null.
        assertEquals("", userManager.getUserId());
        assertNull(userManager.getUser());
    }
}
