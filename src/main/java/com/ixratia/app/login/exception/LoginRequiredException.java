/*
 * Unchecked exception with the fixed message "login required". LoginRetryPolicy treats it as a
 * reason to open the login page.
 */
package com.ixratia.app.login.exception;

/**
 * 需要登录才能继续, 见 LoginRetryPolicy
 */
public class LoginRequiredException extends RuntimeException {

    public LoginRequiredException() {
        super("login required");
    }
}
