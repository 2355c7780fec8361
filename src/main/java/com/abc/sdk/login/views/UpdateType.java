/*
 * The single kind of password change; its code, 0, is the number that is sent.
 */
package com.abc.sdk.login.views;

/** Kind of password change sent with MODIFY_PASSWORD. */
enum UpdateType {
    UPDATE_TYPE_COMMON(0);

    final int code;

    UpdateType(int code) {
        this.code = code;
    }
}
