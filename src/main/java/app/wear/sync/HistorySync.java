/*
 * Sends the workout session history as one JSON asset, together with its count, an MD5 hash of
 * that JSON and the newest update time. writeTo serializes workouts and puts all four entries.
 * readFrom goes through readFields, which fetches the asset with the Wearable data client using
 * the constructor's context and parses it back into WorkoutSession objects. Reading therefore
 * blocks while that fetch runs.
 */
package app.wear.sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;

import app.model.workout.WorkoutSession;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Carries the workout history between phone and watch as a JSON asset.
 */
public class HistorySync extends  WearMessage {

    public static String historySyncPath = "/history_sync";

    public List workouts;
    public long lastUpdate;
    public String hash;
    Context context;

    public HistorySync(Context context) {
        this.path = historySyncPath;
        this.context = context;
    }

    private static Asset toAsset(String json) {
        try {
            // Encoded as UTF-8 to match readAsset, which decodes the asset bytes as UTF-8.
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
        // Newest dateUpdated across the list; it starts at 0, so an empty list sends 0, and dates
        // 100, 300 and 200 send 300.
        long latestUpdate = 0;

        for (int i = 0 ; i< workouts.size(); i++) {
            if (((WorkoutSession) workouts.get(i)).dateUpdated > latestUpdate) {
                latestUpdate = ((WorkoutSession) workouts.get(i)).dateUpdated;
            }
        }
        x.putInt("numberofworkouts", workouts.size());

        String json = WorkoutSession.toJsonArray(workouts);

        // Hash and asset are built from the same JSON string, so the hash stands for exactly the
        // content sent.
        x.putString("hash", md5(json));
        x.putAsset("allworkouts", toAsset(json));
        x.putLong("lastUpdate", latestUpdate);

    }

    public void readFields(DataMap dataMap, boolean fullDetails) {
        // Reset first, so with no asset or with fullDetails true the list comes back empty instead
        // of keeping old entries; a failed load leaves it null.
        workouts = new ArrayList<WorkoutSession>();
        // The count is only logged; the list's size comes from the parsed JSON.
        int numberOfWorkouts = dataMap.containsKey("numberofworkouts") ? dataMap.getInt("numberofworkouts") : 0;

        if (dataMap.containsKey("hash")) hash = dataMap.getString("hash");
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
            // Blocks until the asset's descriptor arrives; a failure here, the null check above
            // and any parse error all end in the catch, which returns null.
            DataClient.GetFdForAssetResponse result = Tasks.await(client.getFdForAsset(asset));

            // convert asset into byte stream
            InputStream assetInputStream = result.getInputStream();

            if (assetInputStream == null) {
                Log.w("asset", "Requested an unknown Asset.");
                return null;
            }

            return WorkoutSession.fromJsonString(readAsset(assetInputStream));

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
            // The 0xFF mask turns each signed byte into its unsigned value before hex conversion.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return "";
        }
    }

}
