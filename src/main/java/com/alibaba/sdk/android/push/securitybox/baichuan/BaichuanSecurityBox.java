/*
 * Implements SecurityBoxService on top of the Security Guard SDK. The constructor obtains one
 * SecurityGuardManager, caches its signature, static data store, static key encrypt and dynamic
 * data store components in final fields, and resolves an environment suffix. App-key lookup and
 * signing pass that suffix, so one instance reads entries for its own environment. Device ids and
 * arbitrary keys go to the dynamic store. generateTempSeedKey saves a random secret under a name,
 * and generateSign takes a seed key name through its SEEDKEY parameter. Every SecException caught
 * is rethrown as an unchecked exception.
 */
package com.alibaba.sdk.android.push.securitybox.baichuan;

import com.alibaba.sdk.android.ams.common.AmsEnv;
import com.alibaba.sdk.android.ams.common.AmsPlatform;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.statickeyencrypt.IStaticKeyEncryptComponent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class BaichuanSecurityBox implements SecurityBoxService {

    /**
     * Maps each environment to the suffix passed to app-key lookup and request signing; ONLINE and
     * PRE share one suffix, while SANDBOX and TEST both use "test".
     */
    private static final Map<AmsEnv, String> ENV_SUFFIXES = new HashMap<AmsEnv, String>();

    static {
        ENV_SUFFIXES.put(AmsEnv.ONLINE, "");
        ENV_SUFFIXES.put(AmsEnv.PRE, "");
        ENV_SUFFIXES.put(AmsEnv.SANDBOX, "test");
        ENV_SUFFIXES.put(AmsEnv.TEST, "test");
    }

    private final ISecureSignatureComponent signatureComponent;
    private final IStaticDataStoreComponent staticDataStoreComponent;
    private final IStaticKeyEncryptComponent staticKeyEncryptComponent;
    private final IDynamicDataStoreComponent dynamicDataStoreComponent;

    /**
     * Resolved once at construction; an environment absent from ENV_SUFFIXES leaves this null,
     * since HashMap.get returns null for unknown keys.
     */
    private final String envSuffix;

    public BaichuanSecurityBox() {
        SecurityGuardManager securityGuardManager;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(com.alibaba.sdk.android.ams.common.a.a.c());
        } catch (SecException e) {
            // Without a manager none of the components can be obtained, so construction is aborted
            // with an unchecked exception.
            throw new RuntimeException("SecurityGuardManager init failed!", e);
        }
        signatureComponent = securityGuardManager.getSecureSignatureComp();
        staticDataStoreComponent = securityGuardManager.getStaticDataStoreComp();
        staticKeyEncryptComponent = securityGuardManager.getStaticKeyEncryptComp();
        dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
        envSuffix = ENV_SUFFIXES.get(com.alibaba.sdk.android.ams.common.a.a.a());
    }

    @Override
    public final String getAppKey() {
        try {
            // Index 0 selects the first stored app key for the current suffix; generateSign and
            // mpsDeviceIdKey call this on every use instead of caching the result.
            return staticDataStoreComponent.getAppKeyByIndex(0, envSuffix);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final String getAppSecret() {
        return null;
    }

    @Override
    public final AmsPlatform getPlatform() {
        return AmsPlatform.BAICHUAN;
    }

    @Override
    public final String generateTempSeedKey(String seedKeyName) {
        Random random = new SecureRandom();
        byte[] temp = new byte[16];
        random.nextBytes(temp);
        // 每个字节只保留低7位
        for (int i = 0; i < 16; i++) {
            // For example a random byte 0xC5 becomes 0x45, so every stored byte ends up in 0..127.
            temp[i] = (byte) (temp[i] & 0x7F);
        }
        try {
            // 存储临时密钥,使用Baichuan sdk的接口
            staticKeyEncryptComponent.saveSecret(seedKeyName, temp);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
        // 返回临时密钥编码后的字符串
        return com.alibaba.sdk.android.ams.common.b.a.a(temp);
    }

    @Override
    public final String generateSign(Map<String, String> params, String seedKeyName) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Parameters are flattened into one string with sorted keys, so the signed input does not
        // depend on HashMap iteration order.
        paramMap.put("INPUT", concatSortedParams(params));
        // A null name falls back to the fixed name "seed_key".
        String key = seedKeyName != null ? seedKeyName : "seed_key";
        paramMap.put("SEEDKEY", key);
        SecurityGuardParamContext context = new SecurityGuardParamContext();
        // The app key is read again here, so a failing lookup throws IllegalStateException before
        // signRequest runs.
        context.appKey = getAppKey();
        context.paramMap = paramMap;
        context.requestType = 0;
        try {
            return signatureComponent.signRequest(context, envSuffix);
        } catch (SecException e) {
            throw new IllegalStateException("security error code:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final String getUtDId() {
        try {
            // Stored under a fixed key that is the same for every app key, unlike the per-app key
            // used by getMpsDeviceId.
            return dynamicDataStoreComponent.getString("mps_utdid");
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final void storeUtDId(String deviceId) {
        try {
            dynamicDataStoreComponent.putString("mps_utdid", deviceId);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final String getMpsDeviceId() {
        try {
            return dynamicDataStoreComponent.getString(mpsDeviceIdKey());
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final void storeMpsDeviceId(String deviceId) {
        try {
            dynamicDataStoreComponent.putString(mpsDeviceIdKey(), deviceId);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final String readKey(String key) {
        try {
            return dynamicDataStoreComponent.getString(key);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    @Override
    public final void writeKey(String key, String value) {
        try {
            dynamicDataStoreComponent.putString(key, value);
        } catch (SecException e) {
            throw new IllegalStateException(e.getMessage() + ", ErrorCode:" + e.getErrorCode(), e);
        }
    }

    private String mpsDeviceIdKey() {
        // Scopes the stored id by app key, so each app key keeps its own entry; for example app
        // key K yields "mps_deviceId_K".
        return "mps_deviceId_" + getAppKey();
    }

    private static String concatSortedParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Keys are sorted in natural String order and each key is followed directly by its value
        // with no separator. For example {b=2, a=1} gives "a1b2", an empty map gives "", and a
        // null value appends "null".
        List<String> keyList = new ArrayList<String>(params.keySet());
        Collections.sort(keyList);
        for (String k : keyList) {
            sb.append(k).append(params.get(k));
        }
        return sb.toString();
    }

}
