/*
 * Sends the full list of workouts as one JSON asset on the sync path, with the workout count, an
 * MD5 hash of the JSON and the newest update time as separate entries. writeTo builds all of these
 * from workouts. readFrom calls readFields, which loads the asset through the Wearable data client
 * using the stored context and parses it into Workout objects, blocking while it waits.
 */
package app.wear.sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;

import app.model.workout.Workout;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkoutSync extends  WearMessage {

    public static String workoutSyncPath = "/sync";

    public List workouts;
    public long lastUpdate;
    public String hash;
    Context context;

    public WorkoutSync(Context context) {
        this.path = workoutSyncPath;
        this.context = context;
    }

    private static Asset toAsset(String json) {
        try {
            // UTF-8 bytes here pair with the UTF-8 decoding that readAsset does on the reading
            // side.
            byte[] bytes = json.getBytes("UTF-8");
            String convert = new String(bytes, "UTF-8");
            return Asset.createFromBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void readFrom(DataMap x) {
        readFields(x, false);
    }

    @Override
    public void writeTo(DataMap x) {
        long latestUpdate = 0;

        // Finds the largest dateUpdated; with updates 5, 9 and 7 the result is 9, and an empty
        // list leaves 0.
        for (int i = 0 ; i< workouts.size(); i++) {
            if (((Workout) workouts.get(i)).dateUpdated > latestUpdate) {
                latestUpdate = ((Workout) workouts.get(i)).dateUpdated;
            }
        }
        x.putInt("numberofworkouts", workouts.size());

        String json = Workout.toJsonArray(workouts);

        // md5 runs on the same string the asset carries, so hash and payload match.
        x.putString("hash", md5(json));
        x.putAsset("allworkouts", toAsset(json));
        x.putLong("lastUpdate", latestUpdate);

    }

    public void readFields(DataMap dataMap, boolean fullDetails) {
        // Cleared up front, so the list is empty when the asset is missing or fullDetails is true,
        // and becomes null if loading fails.
        workouts = new ArrayList<Workout>();
        int numberOfWorkouts = dataMap.containsKey("numberofworkouts") ? dataMap.getInt("numberofworkouts") : 0;

        if (dataMap.containsKey("hash")) hash = dataMap.getString("hash");
        // hash and lastUpdate keep their old values when their keys are absent.
        if (dataMap.containsKey("lastUpdate")) lastUpdate = dataMap.getLong("lastUpdate");

        if (!fullDetails && dataMap.containsKey("allworkouts")) {
            Asset allWorkoutsAsset = dataMap.getAsset("allworkouts");
            workouts = loadWorkouts(context, allWorkoutsAsset);
        }

        Log.v("WEAR", "number of workouts:" + numberOfWorkouts + "  latest update: " + new Date(lastUpdate));
    }

    public List loadWorkouts(Context context, Asset asset) {
        try {
            if (asset == null) {
                throw new IllegalArgumentException("Asset must be non-null");
            }
            DataClient client = Wearable.getDataClient(context);
            // Waits on the data client for the asset's file descriptor; exceptions from this call,
            // from parsing and from the null check above are caught and return null.
            DataClient.GetFdForAssetResponse result = Tasks.await(client.getFdForAsset(asset));

            // convert asset into byte stream
            InputStream assetInputStream = result.getInputStream();

            if (assetInputStream == null) {
                Log.w("asset", "Requested an unknown Asset.");
                return null;
            }

            return Workout.fromJsonString(readAsset(assetInputStream));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return "";
        }
    }

}
