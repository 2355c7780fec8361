/* Stand-in for NoHttp's response cache (see NoHttp.java): it keeps nothing; the payas library turns it off. */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    /**
     * The flag is ignored and nothing is stored, unlike NoHttp's database-backed cache.
     */
    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
