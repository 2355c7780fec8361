/*
 * value is the integer sent to the server: 1 for phone and 2 for a user name.
 */
package com.abc.sdk.login.views;

/** Registration kind sent with USER_REGISTER: by phone and SMS code, or by a user name. */
enum RegType {
    REG_TYPE_PHONE(1),
    REG_TYPE_COMMONE(2);

    final int value;

    RegType(int value) {
        this.value = value;
    }
}
