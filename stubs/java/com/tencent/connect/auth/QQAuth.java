/*
 * Stand-in for the QQ connect SDK (not served), not part of the app: the type of a field the app
 * declares and never uses.
 */
package com.tencent.connect.auth;

public class QQAuth {
}
