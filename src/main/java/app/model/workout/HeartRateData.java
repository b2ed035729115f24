package app.model.workout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The heart rate recorded by the watch during a workout: one sample per message, timestamp in
 * seconds from the start of the workout. It is kept with the performed workout (WorkoutSession).
 */
public class HeartRateData {

    public static class Sample {
        public long timestamp;
        public int value;

        public Sample(long timestamp, int value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    public List<Sample> samples = new ArrayList<>();

    public HeartRateData() {
    }

    /**
     * A message without a heart rate (null) adds nothing.
     */
    public void addSample(Integer heartRate, long timeSeconds) {
        if (heartRate == null) return;
        samples.add(new Sample(timeSeconds, heartRate));
    }

    /**
     * True once the watch has sent a heart rate.
     */
    public boolean isAvailable() {
        return !samples.isEmpty();
    }

    /**
     * True when there are enough samples (two) to draw a line.
     */
    public boolean hasData() {
        return samples.size() > 1;
    }

    /**
     * The time of the last sample in whole minutes, rounded up.
     */
    public int getMaxMinutes() {
        if (samples.isEmpty()) return 0;
        return (int) ((samples.get(samples.size() - 1).timestamp + 59) / 60);
    }

    /**
     * The latest heart rate, 0 before the first sample.
     */
    public int getBpm() {
        if (samples.isEmpty()) return 0;
        return samples.get(samples.size() - 1).value;
    }

    public int getAverageHeartRate() {
        if (samples.isEmpty()) return 0;
        long sum = 0;
        for (Sample s : samples) sum += s.value;
        return (int) (sum / samples.size());
    }

    public int getMaxHeartRate() {
        int max = 0;
        for (Sample s : samples) max = Math.max(max, s.value);
        return max;
    }

    public void loadFromJson(JSONObject json) {
        try {
            samples.clear();
            JSONArray array = json.optJSONArray("samples");
            if (array == null) return;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                samples.add(new Sample(obj.getLong("t"), obj.getInt("v")));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Sample s : samples) {
                array.put(new JSONObject().put("t", s.timestamp).put("v", s.value));
            }
            json.put("samples", array);
            json.put("average", getAverageHeartRate());
            json.put("max", getMaxHeartRate());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
