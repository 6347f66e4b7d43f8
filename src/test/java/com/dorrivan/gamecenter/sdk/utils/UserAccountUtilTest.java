package com.dorrivan.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountUtilTest {

    private static UserInfo account(String name, long loginTime) {
        UserInfo u = new UserInfo();
        u.setName(name);
        u.setPwd("abc123");
        u.setLoginTime(loginTime);
        return u;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (UserInfo u : UserAccountUtil.getAccounts()) {
            names.add(u.getName());
        }
        return names;
    }

    @Test
    public void atMostFiveSavedAccountsListedByLoginTime() throws Exception {
        Host.initGamecenter();
        for (int i = 1; i <= 6; i++) {
            UserAccountUtil.addAccount(account("acc" + i, i));
        }
        assertEquals(List.of("acc6", "acc5", "acc4", "acc3", "acc2"), names());
        assertEquals("acc6", UserAccountUtil.getLoginAccount().getName());
        // logging in a saved account marks it, moves it up the list and adds no copy
        UserAccountUtil.setLoginAccount(account("acc3", 10));
        assertEquals("acc3", UserAccountUtil.getLoginAccount().getName());
        assertEquals(List.of("acc3", "acc6", "acc5", "acc4", "acc2"), names());
        // a new account logged in is kept too, dropping the least recent one
        UserAccountUtil.setLoginAccount(account("acc7", 20));
        assertEquals(List.of("acc7", "acc3", "acc6", "acc5", "acc4"), names());
        assertEquals(5, UserAccountUtil.getAccountsNum());
        // the password stays in memory and is not written to the saved accounts
        assertEquals("abc123", UserAccountUtil.getLoginAccount().getPwd());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("DybAccount", 0)
                .getString("DybAccount", "").contains("abc123"));
    }
}
