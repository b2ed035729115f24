/*
 * Turns the coach status payload into public fields. fromJson reads the top-level flags, then the
 * coach block, then the member block and its messages, then rebuilds events and groups them by day
 * in eventsByDate. getUpcomingEvents later filters events by date.
 */
package app.fitness;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alerts.JsonUtils;

public class CoachState {
    public Date lastUpdate;
    public String firebaseToken;
    public List<CoachEvent> events = new ArrayList<>();
    public List<CoachMessage> memberWorkouts = new ArrayList<>();
    /**
     * Keyed by CoachEvent.getLocalDate, so events on one day share a list, in the order they have
     * in events.
     */
    public HashMap<Date, List<CoachEvent>> eventsByDate = new HashMap<>();
    public String defaultMessage;
    public boolean hasCoach = false;
    public String coachUuid, coachName, coachPhotoUrl;
    public long coachId, coachUserId, memberId;
    public Date joinedOn;

    public void fromJson(JSONObject obj) {
        try {

            firebaseToken = JsonUtils.getString(obj, "firebase_token");
            hasCoach = JsonUtils.getBoolean(obj, "has_coach");
            lastUpdate = JsonUtils.getDate(obj, "last_update");

            // Coach fields change only when a non-null coach object is present; otherwise they
            // keep their earlier values.
            if (obj.has("coach") && !obj.isNull("coach")) {
                JSONObject coachJson = obj.getJSONObject("coach");

                coachName = JsonUtils.getString(coachJson, "name");
                defaultMessage = JsonUtils.getString(coachJson, "default_message");
                coachUuid = JsonUtils.getString(coachJson, "uuid");
                coachId = JsonUtils.getLong(coachJson, "id");
                coachUserId = JsonUtils.getLong(coachJson, "user_id");
                coachPhotoUrl = JsonUtils.getString(coachJson, "photo_url");
            }


            if (obj.has("member") && !obj.isNull("member")) {
                JSONObject coachJson = obj.getJSONObject("member");
                joinedOn = JsonUtils.getDate(coachJson, "joined_on");

                // This runs after the coach block, so a member message replaces the coach's
                // default_message.
                if (coachJson.has("message") && !coachJson.isNull("message")) {
                    defaultMessage = JsonUtils.getString(coachJson, "message");
                }

                memberId = JsonUtils.getLong(coachJson, "memberId");

                memberWorkouts = new ArrayList<>();
                // content_json is a JSON array held as a string, so it is parsed again here.
                // memberWorkouts was reset just above, so it stays empty when the key is missing.
                if (coachJson.has("content_json") && !coachJson.isNull("content_json")) {
                    String response = JsonUtils.getString(coachJson, "content_json");
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        CoachMessage n = new CoachMessage();
                        n.fromJson(array.getJSONObject(i));
                        memberWorkouts.add(n);
                    }
                }
            }


            // events and eventsByDate start over on every call.
            events = new ArrayList<>();
            eventsByDate = new HashMap<>();
            if (obj.has("events") && !obj.isNull("events")) {
                JSONArray obs = obj.optJSONArray("events");
                // optJSONArray gives null when events is not an array, which leaves both
                // collections empty.
                if (obs != null) {
                    for (int i = 0; i < obs.length(); i++) {
                        CoachEvent n = new CoachEvent();
                        n.fromJson(obs.getJSONObject(i));
                        events.add(n);
                    }
                }

                for (CoachEvent e : events) {
                    Date d = e.getLocalDate();
                    Log.v("date", "create: " + d);
                    // Example: events at 09:00 and 18:00 on one day map to the same key. The first
                    // creates the list and the second is appended to it.
                    if (eventsByDate.containsKey(d)) {
                        eventsByDate.get(d).add(e);

                    } else {
                        List<CoachEvent> listEvents = new ArrayList<>();
                        listEvents.add(e);
                        eventsByDate.put(d, listEvents);
                    }
                }
            }

        } catch (JSONException e) {
            // A JSONException ends parsing, so later sections keep their old values. If it happens
            // while events are read, eventsByDate stays empty because grouping comes after.
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of events dated after the start of today, so events earlier today still
     * count; events itself is not changed.
     */
    public List<CoachEvent> getUpcomingEvents() {
        List<CoachEvent> events = new ArrayList<>();
        for (int i = 0; i < this.events.size(); i++) {
            if (this.events.get(i).date.after(app.config.AppUtils.startOfDay(new Date()))) {
                events.add(this.events.get(i));
            }
        }

        return events;
    }
}
