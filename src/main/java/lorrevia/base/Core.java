package lorrevia.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Common helpers: the app's file folder, version, dates, input checks and app install.
 */
public class Core {

    /** the app's writable folder, ending in a separator */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "dorviria" + File.separator;

    static {
        new File(ROOT_PATH).mkdirs();
    }

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * The manifest's versionName, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Formats a time in local time.
     *
     * @param millis the time in milliseconds, 0 for now
     * @param format a SimpleDateFormat pattern, null for "yyyy-MM-dd HH:mm:ss"
     */
    public static String gmdate(long millis, String format) {
        if (millis == 0) {
            millis = System.currentTimeMillis();
        }
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format).format(new Date(millis));
    }

    /**
     * @return "1" when the user name is valid, else the message to show
     */
    public static String checkUserName(String userName) {
        if (userName == null || userName.trim().length() == 0) {
            return "用户名不能为空";
        }
        return "1";
    }

    /**
     * @return "1" when the password is valid, else the message to show
     */
    public static String checkPassword(String password) {
        if (password == null || password.length() == 0) {
            return "密码不能为空";
        }
        return "1";
    }

    /**
     * The time left until endTime.
     *
     * @param endTime the end in Unix seconds
     * @return days, hours, minutes and seconds left (hours, minutes, seconds two digits); all
     *         zero once it has passed
     */
    public static String[] getEndTime(int endTime) {
        long left = endTime - System.currentTimeMillis() / 1000;
        if (left < 0) {
            left = 0;
        }
        return new String[]{
                String.valueOf(left / 86400),
                twoDigits(left % 86400 / 3600),
                twoDigits(left % 3600 / 60),
                twoDigits(left % 60)};
    }

    /**
     * The time left until endTime as one text, e.g. "2天05时30分"; days only when there are
     * some, seconds only when isShort is false.
     */
    public static String getEndTime(int endTime, boolean isShort) {
        String[] time = getEndTime(endTime);
        String text = "0".equals(time[0]) ? "" : time[0] + "天";
        text += time[1] + "时" + time[2] + "分";
        if (!isShort) {
            text += time[3] + "秒";
        }
        return text;
    }

    /**
     * A random text of lower-case letters and digits.
     */
    public static String random(int length) {
        Random random = new Random();
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return text.toString();
    }

    /**
     * Opens the system installer for the apk file.
     */
    public static void installApp(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
