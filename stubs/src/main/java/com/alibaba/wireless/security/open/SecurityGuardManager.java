// Stand-in for the Alibaba SecurityGuard SDK: hands out its four components.
//
// Settings (Java system properties):
//   stub.securityguard.appkey  the app key the static store gives (index 0); unset or empty:
//                              getAppKeyByIndex throws SecException(NO_DATA).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.alibaba.wireless.security.open.statickeyencrypt.IStaticKeyEncryptComponent;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One manager per app Context. The dynamic store keeps its strings in the app's
 * SharedPreferences ("stub_securityguard"); the key store keeps secrets in memory. The
 * signature is HMAC-SHA256 of paramMap's "INPUT" (UTF-8) under the secret named by paramMap's
 * "SEEDKEY", as lower-case hex. The authCode arguments are accepted and not used.
 */
public class SecurityGuardManager {

    /** Error codes of the stand-in's SecExceptions. */
    static final int INVALID_PARAM = 1;
    static final int NO_DATA = 2;
    static final int NO_SECRET = 3;
    static final int CRYPTO_ERROR = 4;

    private static SecurityGuardManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, byte[]> secrets = new HashMap<String, byte[]>();

    private SecurityGuardManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("stub_securityguard", Context.MODE_PRIVATE);
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no Context: the Alibaba SDK is not initialised", INVALID_PARAM);
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SecurityGuardManager(app);
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) throws SecException {
                if (key == null) {
                    throw new SecException("key is null", INVALID_PARAM);
                }
                return preferences.getString(key, null);
            }

            @Override
            public boolean putString(String key, String value) throws SecException {
                if (key == null) {
                    throw new SecException("key is null", INVALID_PARAM);
                }
                return preferences.edit().putString(key, value).commit();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                // The app key comes from a Java system property here, only at index 0, and
                // authCode is ignored. The real SecurityGuard SDK instead reads app keys from the
                // security image file packaged with the app, and uses authCode to pick which
                // image.
                String appKey = System.getProperty("stub.securityguard.appkey");
                if (index != 0 || appKey == null || appKey.length() == 0) {
                    throw new SecException("no app key at index " + index, NO_DATA);
                }
                return appKey;
            }
        };
    }

    public IStaticKeyEncryptComponent getStaticKeyEncryptComp() {
        return new IStaticKeyEncryptComponent() {
            @Override
            public boolean saveSecret(String name, byte[] secret) throws SecException {
                if (name == null || secret == null || secret.length == 0) {
                    throw new SecException("secret name or value missing", INVALID_PARAM);
                }
                synchronized (secrets) {
                    secrets.put(name, secret.clone());
                }
                return true;
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext context, String authCode)
                    throws SecException {
                if (context == null || context.paramMap == null
                        || context.paramMap.get("INPUT") == null) {
                    throw new SecException("nothing to sign", INVALID_PARAM);
                }
                String name = context.paramMap.get("SEEDKEY");
                byte[] secret;
                synchronized (secrets) {
                    secret = name == null ? null : secrets.get(name);
                }
                if (secret == null) {
                    throw new SecException("no secret named " + name, NO_SECRET);
                }
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(secret, "HmacSHA256"));
                    byte[] sign = mac.doFinal(context.paramMap.get("INPUT").getBytes("UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    for (byte b : sign) {
                        sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                        sb.append(Character.forDigit(b & 0xF, 16));
                    }
                    return sb.toString();
                } catch (GeneralSecurityException e) {
                    throw new SecException(e.toString(), CRYPTO_ERROR);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new SecException(e.toString(), CRYPTO_ERROR);
                }
            }
        };
    }
}
