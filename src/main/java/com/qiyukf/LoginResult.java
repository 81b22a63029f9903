package com.qiyukf;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

/**
 * What a login gives: the IM account with its token, and whether push is on.
 */
public class LoginResult {

    /**
     * Null and false until set; nothing here checks the values.
     */
    private LoginInfo loginInfo;
    private boolean push;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }
}
