/* Stand-in for NoHttp's cookie store (see NoHttp.java): it keeps nothing; the payas library turns it off. */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    public DBCookieStore(Context context) {
    }

    /**
     * The flag is ignored and no cookies are kept, unlike NoHttp's database-backed store.
     */
    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
