/*
 * Static getters that read device, build, locale, memory, storage, battery and network facts from
 * Android system services and the Build class. Each call reads fresh values, and there is no
 * cached state. Where a system service or the package lookup is unavailable, the getter falls back
 * to an empty string, 0, -1, false or "none" instead of throwing. The private memory, packageInfo
 * and battery helpers are each shared by a pair of public getters.
 */
package alerts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Facts about the device, for layout choices and for the data sent with feedback.
 */
public class DeviceInfo {

    public static final String platform = "android";

    /** Screens narrower than 360dp. */
    public static boolean isSmallScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system resources, so no context is needed. The shorter side in pixels divided
        // by density gives dp: 720 px at density 2.0 is 360 dp, which does not count as small.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 360;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getOrientation(Context context) {
        // Anything other than landscape, including an undefined orientation, is reported as
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidRelease() {
        return Build.VERSION.RELEASE;
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the new MemoryInfo keeps its default fields, so both RAM getters
        // return 0.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    /** Free RAM in bytes. */
    public static long getFreeRam(Context context) {
        return memory(context).availMem;
    }

    /** Total RAM in bytes. */
    public static long getTotalRam(Context context) {
        return memory(context).totalMem;
    }

    /** Internal storage size in bytes. */
    public static long getTotalInternalRom() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block count times block size gives bytes: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000. The long variants keep that product in range.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Free internal storage in bytes. */
    public static long getFreeInternalRom() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts the blocks available to the app, which can be fewer than all the free blocks on
        // the volume.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** The screen in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The SIM's country, else the locale's. */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        // A null or empty SIM country, as on a device without a SIM, falls back to the default
        // locale's country, which may itself be empty.
        if (country == null || country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-casing with Locale.US avoids locale-specific case rules, so "us" becomes "US".
        return country.toUpperCase(Locale.US);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags of 0 ask only for the basic package fields, which include the version name and
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, which the version getters turn into "" and 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static Intent battery(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without registering anything, so nothing has to be unregistered.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryPercent(Context context) {
        Intent battery = battery(context);
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled to a percentage: level 45 on a scale of 50 gives 90. A missing level
        // or a non-positive scale gives -1, the same as when no broadcast is available.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static boolean isPlugged(Context context) {
        Intent battery = battery(context);
        // EXTRA_PLUGGED is 0 on battery and a non-zero power-source value when the device is
        // plugged in.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static String getCarrier(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null ? telephony.getNetworkOperatorName() : "";
    }

    /** "wifi", "mobile", another network type's name, or "none". */
    public static String getNetworkConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, is reported as "none".
        if (network == null || !network.isConnected()) return "none";
        if (network.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
        // Other types use the platform's type name in lower case, so a type name "ETHERNET" gives
        // "ethernet".
        return network.getTypeName().toLowerCase(Locale.US);
    }
}
