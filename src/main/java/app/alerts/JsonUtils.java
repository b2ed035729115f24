/*
 * Null-tolerant readers for org.json objects. Each getter first asks isMissing whether the object
 * is null or the key is absent or holds JSON null, and in that case returns null, 0 or false
 * instead of throwing; a present value that cannot be converted still raises JSONException. Dates
 * use a single pattern in UTC, read and written by a new SimpleDateFormat on each call. Heart-rate
 * data round-trips through its own JSON text.
 */
package app.alerts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.workout.HeartRateData;

/**
 * Reads server JSON fields where a missing key or a JSON null gives the type's empty value, and
 * formats dates the way the server sends them (ISO 8601, UTC).
 */
public class JsonUtils {

    /**
     * 'T' and 'Z' are matched as literal text, and Z is not read as a zone, so correct times
     * depend on the formatter being set to UTC.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static boolean isMissing(JSONObject json, String key) {
        // A null object counts as missing, so every getter accepts a null JSONObject.
        return json == null || !json.has(key) || json.isNull(key);
    }

    public static Object getValue(JSONObject json, String key) throws JSONException {
        return isMissing(json, key) ? null : json.get(key);
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        return isMissing(json, key) ? null : json.getString(key);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        // A missing int reads as 0, so a stored 0 and an absent key look the same here; getInteger
        // keeps them apart by returning null.
        return isMissing(json, key) ? 0 : json.getInt(key);
    }

    public static Integer getInteger(JSONObject json, String key) throws JSONException {
        return isMissing(json, key) ? null : json.getInt(key);
    }

    public static Integer getNullableInt(JSONObject json, String key) throws JSONException {
        return getInteger(json, key);
    }

    public static long getLong(JSONObject json, String key) throws JSONException {
        return isMissing(json, key) ? 0 : json.getLong(key);
    }

    public static Long getNullableLong(JSONObject json, String key) throws JSONException {
        return isMissing(json, key) ? null : json.getLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) throws JSONException {
        // Short-circuits, so a missing key gives false without calling getBoolean.
        return !isMissing(json, key) && json.getBoolean(key);
    }

    public static Date getDate(JSONObject json, String key) throws JSONException {
        return parseDate(getString(json, key));
    }

    /** The date field as epoch milliseconds; 0 when it is missing or unreadable. */
    public static long getTimestamp(JSONObject json, String key) throws JSONException {
        Date date = getDate(json, key);
        // Both a missing field and one that parseDate cannot read end up as 0.
        return date == null ? 0 : date.getTime();
    }

    public static Date parseDate(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Text that does not fit the pattern from its start, such as a value with milliseconds
            // before the Z, fails to parse and gives null.
            return formatter().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        // Null passes through as null, matching what getString gives for a missing field.
        return date == null ? null : formatter().format(date);
    }

    /** A session's heart rate as the JSON text the history table stores; null stays null. */
    public static String toJson(HeartRateData heartRate) {
        return heartRate == null ? null : heartRate.toJsonObject().toString();
    }

    public static HeartRateData fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            HeartRateData heartRate = new HeartRateData();
            // Invalid JSON text gives null, and the partly filled object is discarded.
            heartRate.loadFromJson(new JSONObject(json));
            return heartRate;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getTimezone() {
        // The device's zone ID, unlike the fixed UTC used for dates.
        return TimeZone.getDefault().getID();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    // SimpleDateFormat is not thread-safe: one per call.
    private static SimpleDateFormat formatter() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // Parsing and formatting both use UTC, so the same instant gives the same text whatever
        // zone the device is in.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
