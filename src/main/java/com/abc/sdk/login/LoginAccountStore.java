package com.abc.sdk.login;

/**
 * The login form's account store field (LoginFormView.loginAccountStore); nothing reads it: the
 * form keeps its accounts in AccountDbHelper and AccountManager.
 */
public class LoginAccountStore {
}
