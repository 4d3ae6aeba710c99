// Stand-in for OkGo 2.x CacheMode (not served): the modes this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo also has DEFAULT and IF_NONE_CACHE_REQUEST, which this stub lacks.
     */
    NO_CACHE, REQUEST_FAILED_READ_CACHE, FIRST_CACHE_THEN_REQUEST
}
