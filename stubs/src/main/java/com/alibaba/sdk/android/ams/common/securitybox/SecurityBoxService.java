// Stand-in for the Alibaba push SDK's common code: the security plug-in interface.
package com.alibaba.sdk.android.ams.common.securitybox;

import com.alibaba.sdk.android.ams.common.AmsPlatform;

import java.util.Map;

public interface SecurityBoxService {

    String getAppKey();

    String getAppSecret();

    AmsPlatform getPlatform();

    String generateTempSeedKey(String seedKeyName);

    String generateSign(Map<String, String> params, String seedKeyName);

    String getUtDId();

    void storeUtDId(String deviceId);

    String getMpsDeviceId();

    void storeMpsDeviceId(String deviceId);

    String readKey(String key);

    void writeKey(String key, String value);
}
