/*
 * Checks the security box the push library uses, end to end. It checks the app key taken from a
 * system property, stored ids and keys that persist across instances, the form of a temp seed key,
 * HMAC signing over the sorted parameters, and the error for an unknown seed.
 */
package com.alibaba.sdk.android.push.securitybox.baichuan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.dorviria.app.AppTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaichuanSecurityBoxTest extends AppTestBase {

    @After
    public void clearAppKey() {
        // The app key is read from a process-wide property, so it is cleared so that it cannot
        // leak into other tests.
        System.clearProperty("stub.securityguard.appkey");
    }

    @Test
    public void pushSdkStoresIdsAndSignsWithTempSeedKey() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("stub.securityguard.appkey", "23456789");
        BaichuanSecurityBox box = new BaichuanSecurityBox();
        assertEquals("23456789", box.getAppKey());

        box.storeMpsDeviceId("mps-1");
        box.storeUtDId("ut-1");
        box.writeKey("k", "v");
        // A fresh instance has to read back the stored values, which shows they persist beyond a
        // single object.
        box = new BaichuanSecurityBox();
        assertEquals("mps-1", box.getMpsDeviceId());
        // The MPS device id is also readable as a plain key named after the app key.
        assertEquals("mps-1", box.readKey("mps_deviceId_23456789"));
        assertEquals("ut-1", box.getUtDId());
        assertEquals("v", box.readKey("k"));

        byte[] seed = Base64.decode(box.generateTempSeedKey("push_seed"), Base64.NO_WRAP);
        assertEquals(16, seed.length);
        for (byte b : seed) {
            // Java bytes are signed, so this requires every seed byte to be in 0..127.
            assertTrue(b >= 0);
        }
        Map<String, String> params = Map.of("b", "2", "a", "1", "B", "3");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(seed, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Expected signing text: keys sorted in String order, where upper case sorts first (B, a,
        // b), each key followed by its value, which gives "B3a1b2". The signature is the
        // lower-case hex of the HMAC.
        for (byte b : mac.doFinal("B3a1b2".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), box.generateSign(params, "push_seed"));
        // A different parameter set has to give a different signature.
        assertNotEquals(hex.toString(), box.generateSign(Map.of("a", "1"), "push_seed"));

        try {
            box.generateSign(params, "no_such_seed");
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("security error code:"));
        }
    }
}
