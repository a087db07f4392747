// Stand-in for the Alibaba SecurityGuard SDK: a key store that keeps secrets by name.
package com.alibaba.wireless.security.open.statickeyencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticKeyEncryptComponent {

    boolean saveSecret(String name, byte[] secret) throws SecException;
}
