/*
 * Collects device and app details into a map of form parameters and posts it to a remote feedback
 * endpoint, through one Volley request queue shared by all instances. Each public send method
 * builds a fresh HashMap with one marker entry and passes it through addDeviceData and then
 * postData. postData adds the version entry, builds the URL from appId and feedbackId, and queues
 * a POST. A reply that parses as JSON with an integer "id" stores that id in feedbackId, so later
 * posts from the same instance go to the id-suffixed URL. The debug flag only turns logging on;
 * analyticsDisabled makes addDeviceData return the map unchanged.
 */
package com.ixvofen.ratebolt;

import alerts.DeviceInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackReporter {
  Context context;
  String appId;
  /**
   * -1 means no id has been received yet; postData adds "/id" to the URL only when feedbackId is
   * above 0, so zero and negative values both give the bare path.
   */
  int feedbackId = -1;

  boolean debug = false;
  boolean analyticsDisabled = false;

  /**
   * Static, so every reporter shares one queue; postData creates it on first use.
   */
  private static RequestQueue requestQueue;

  public FeedbackReporter(Context c, String app_id) {
    this.context = c;
    this.appId = app_id;
  }

  /**
   * Fills the caller's own map and returns that same instance. All values are strings: numbers are
   * converted with + "" and the plugged flag becomes "1" or "0". When analyticsDisabled is set,
   * the post carries only the caller's entries plus the version that postData adds.
   */
  public Map addDeviceData(final Map map) {
    if (analyticsDisabled) {
      return map;
    }
    // Debug logging calls each DeviceInfo getter a second time, in addition to the calls below.
    if (debug) {
      Log.v("ANALYTICS", "Device Manufacturer: " + DeviceInfo.getManufacturer());
      Log.v("ANALYTICS", "Device Model: " + DeviceInfo.getModel());
      Log.v("ANALYTICS", "Device Brand: " + DeviceInfo.getBrand());
      Log.v("ANALYTICS", "Device Board: " + DeviceInfo.getBoard());
      Log.v("ANALYTICS", "Device Orientation: " + DeviceInfo.getOrientation(context));
      Log.v("ANALYTICS", "Android version: " + DeviceInfo.getAndroidVersion());
      Log.v("ANALYTICS", "Android Release: " + DeviceInfo.getAndroidRelease());
      Log.v("ANALYTICS", "Free ram: " + DeviceInfo.getFreeRam(context));
      Log.v("ANALYTICS", "Total RAM: " + DeviceInfo.getTotalRam(context));
      Log.v("ANALYTICS", "Total Internal ROM: " + DeviceInfo.getTotalInternalRom());
      Log.v("ANALYTICS", "Free Internal ROM: " + DeviceInfo.getFreeInternalRom());
      Point screenSize = DeviceInfo.getScreenSize(context);
      Log.v("ANALYTICS", "Screen size: " + screenSize.x + " x " + screenSize.y);
      Log.v("ANALYTICS", "Country: " + DeviceInfo.getCountryCode(context));
      Log.v("ANALYTICS", "Language: " + DeviceInfo.getLanguage());
      Log.v("ANALYTICS", "Locale: " + DeviceInfo.getLocale());
      Log.v("ANALYTICS", "App version Name: " + DeviceInfo.getVersionName(context));
      Log.v("ANALYTICS", "App version Code: " + DeviceInfo.getVersionCode(context));
      Log.v("ANALYTICS", "Battery % " + DeviceInfo.getBatteryPercent(context));
      Log.v("ANALYTICS", "Plugged " + DeviceInfo.isPlugged(context));
      Log.v("ANALYTICS", "Carrier " + DeviceInfo.getCarrier(context));
      Log.v("ANALYTICS", "Network Connection " + DeviceInfo.getNetworkConnection(context));
    }
    // device data
    map.put("data-manufacturer", DeviceInfo.getManufacturer());
    map.put("data-model", DeviceInfo.getModel());

    map.put("data-board", DeviceInfo.getBoard());
    map.put("data-brand", DeviceInfo.getBrand());

    map.put("data-orientation", DeviceInfo.getOrientation(context) + "");
    map.put("data-os-version", DeviceInfo.getAndroidVersion() + "");
    map.put("data-os-release", DeviceInfo.getAndroidRelease());

    map.put("data-free-ram", DeviceInfo.getFreeRam(context) + "");
    map.put("data-total-ram", DeviceInfo.getTotalRam(context) + "");

    map.put("data-free-rom", DeviceInfo.getFreeInternalRom() + "");
    map.put("data-total-rom", DeviceInfo.getTotalInternalRom() + "");

    // The size is fetched once and split into separate width and height entries.
    Point screenSize = DeviceInfo.getScreenSize(context);
    map.put("data-screen-width", screenSize.x + "");
    map.put("data-screen-height", screenSize.y + "");

    map.put("data-country-code", DeviceInfo.getCountryCode(context));
    map.put("data-language", DeviceInfo.getLanguage());
    map.put("data-locale", DeviceInfo.getLocale());

    map.put("data-version-name", DeviceInfo.getVersionName(context));
    map.put("data-version-code", DeviceInfo.getVersionCode(context) + "");

    map.put("data-battery", DeviceInfo.getBatteryPercent(context) + "");
    map.put("data-plugged", DeviceInfo.isPlugged(context) ? "1" : "0");

    map.put("data-carrier", DeviceInfo.getCarrier(context));
    map.put("data-network", DeviceInfo.getNetworkConnection(context));

    map.put("data-platform", DeviceInfo.platform + "");

    return map;
  }

  /**
   * Only affects later addDeviceData calls; maps already built keep their device entries.
   */
  public void setAnalyticsDisabled(boolean analyticsDisabled) {
    this.analyticsDisabled = analyticsDisabled;
  }

  /**
   * Looks up the fixed package "com.ixvofen.ratebolt", not the context's own package. If
   * that package is not installed, this returns "".
   */
  public String getAppVersionName(Context context) {
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.ixvofen.ratebolt", 0);
      return pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * The map must be mutable, because the version entry is put into it. The URL is fixed when this
   * method is called, while feedbackId only changes when a reply arrives. A second call made
   * before the first reply therefore still uses the old URL.
   */
  public void postData(final Map actualMap) {
    //add SDK info
    actualMap.put("ratebolt-version", getAppVersionName(context));

    // Instantiate the RequestQueue.

    if (requestQueue == null) {
      // Uses the application context, so the static queue holds that context rather than whatever
      // context the caller passed in.
      requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }
    RequestQueue queue = requestQueue;
    // For example, appId "abc" with feedbackId 42 gives ".../api/app/abc/feedback/42", while
    // feedbackId -1 gives ".../api/app/abc/feedback".
    String url = "https://feedback-service.example/api/app/"+appId+"/feedback"+(feedbackId>0 ? "/"+feedbackId :"");
    if(debug){
      Log.e("URL",url);
    }
    // Request a string response from the provided URL.
    StringRequest postRequest = new StringRequest(1,
        url,
        new Response.Listener() {
          @Override
          public void onResponse(Object response) {
            String resp = (String) response;
            if (debug) {
              Log.e("Reply", resp);
            }
            // If the reply is not JSON or lacks an integer "id", feedbackId keeps its previous
            // value.
            try {
              JSONObject object = new JSONObject(resp);
              feedbackId = object.getInt("id");
            } catch (JSONException e) {
              if (debug) {
                e.printStackTrace();
              }
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // Without debug, failures are dropped silently and nothing is retried here.
            if (debug) {
              Log.e("Volley", "Error");
              error.printStackTrace();
              //Get response body and parse with appropriate encoding
              NetworkResponse response = error.networkResponse;
              if (response != null) {
                try {
                  // The error response body is decoded as UTF-8 only for logging.
                  Log.e("Volley", new String(response.data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
    ) {
      @Override
      protected Map getParams() {
        return actualMap;
      }
    };

    // Add the request to the RequestQueue.
    queue.add(postRequest);
  }

  /**
   * Send feedback the user submitted
   *
   * @param message the message to send with the feedback
   */
  public void sendFeedback(String message) {
    // Each send builds a fresh map, so entries never carry over between posts.
    Map map = new HashMap();
    map.put("feedback", message);
    postData(addDeviceData(map));
  }

  /**
   * Send a feedback request that doesn't include a message
   */
  public void sendFeedbackRequest() {
    Map map = new HashMap();
    // The marker value "1" distinguishes a feedback request from a message post.
    map.put("feedbackreq", "1");
    postData(addDeviceData(map));
  }

  /**
   * Send a rating
   *
   * @param ratingValue the rating to send
   */
  public void sendRating(int ratingValue) {
    Map map = new HashMap();
    map.put("rating", ratingValue + "");
    postData(addDeviceData(map));
  }

  /**
   * Send a rating request that doesn't contain a value
   */
  public void sendRatingRequest() {
    Map map = new HashMap();
    // The marker value "1" distinguishes a rating request from a post carrying a rating value.
    map.put("ratingreq", "1");
    postData(addDeviceData(map));
  }
}
