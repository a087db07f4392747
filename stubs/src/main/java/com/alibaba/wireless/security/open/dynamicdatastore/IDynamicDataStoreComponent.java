// Stand-in for the Alibaba SecurityGuard SDK: a store of strings kept across calls.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {

    /** Null when nothing is stored under the key. */
    String getString(String key) throws SecException;

    boolean putString(String key, String value) throws SecException;
}
