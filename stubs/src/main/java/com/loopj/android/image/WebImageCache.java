// Stand-in for the loopj smart-image library: the disk cache of downloaded pictures.
package com.loopj.android.image;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One file per URL (named by the URL's SHA-1) in the app's cache folder "web_image_cache".
 */
public class WebImageCache {

    private final File dir;

    public WebImageCache(Context context) {
        dir = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getCacheDir() : context.getCacheDir(),
                "web_image_cache");
    }

    /** The cache file for url; it exists once the picture is cached. */
    File fileFor(String url) {
        return new File(dir, sha1(url));
    }

    File dir() {
        return dir;
    }

    /** Deletes every cached picture. */
    public void clear() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    private static String sha1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
