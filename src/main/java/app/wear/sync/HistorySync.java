package app.wear.sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Asset;

import app.model.workout.WorkoutSession;
import f4.g_2;
import f4.l_2;
import f4.s_2;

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
            byte[] bytes = json.getBytes("UTF-8");
            String convert = new String(bytes, "UTF-8");
            return Asset.createFromBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void readFrom(l_2 x) {
        readFields(x, false);
    }

    @Override
    public void writeTo(l_2 x) {
        // Starts at 0, so an empty list sends lastUpdate 0.
        long latestUpdate = 0;

        // Keeps the largest lastUpdate. For example, workouts updated at 5, 9 and 7 send 9.
        // workouts must be non-null and hold only WorkoutSession.
        for (int i = 0 ; i< workouts.size(); i++) {
            if (((WorkoutSession) workouts.get(i)).lastUpdate > latestUpdate) {
                latestUpdate = ((WorkoutSession) workouts.get(i)).lastUpdate;
            }
        }
        x.w("numberofworkouts", workouts.size());

        String json = WorkoutSession.toJsonArray(workouts);

        // The hash is taken from the same JSON that goes into the asset, so both describe the same
        // list.
        x.A("hash", md5(json));
        x.n("allworkouts", toAsset(json));
        x.y("lastUpdate", latestUpdate);

    }

    /**
     * When fullDetails is true the asset is not loaded and workouts stays an empty list.
     * numberofworkouts is only logged; the list size comes from the asset.
     */
    public void readFields(l_2 dataMap, boolean fullDetails) {
        workouts = new ArrayList<WorkoutSession>();
        int numberOfWorkouts = dataMap.a("numberofworkouts") ? dataMap.f("numberofworkouts") : 0;

        if (dataMap.a("hash")) hash = dataMap.j("hash");
        if (dataMap.a("lastUpdate")) lastUpdate = dataMap.h("lastUpdate");

        if (!fullDetails && dataMap.a("allworkouts")) {
            Asset allWorkoutsAsset = dataMap.c("allworkouts");
            // This may set workouts to null, because loadWorkouts returns null on any failure.
            workouts = loadWorkouts(context, allWorkoutsAsset);
        }

        Log.v("WEAR", "number of workouts:" + numberOfWorkouts + "  latest update: " + new Date(lastUpdate));
    }

    /**
     * Blocks on Tasks.await until the asset is fetched, so it must not run on the main thread.
     * Returns null when the asset is missing, unknown or unreadable.
     */
    public List loadWorkouts(Context context, Asset asset) {
        try {
            if (asset == null) {
                throw new IllegalArgumentException("Asset must be non-null");
            }
            s_2 client = s_2.b(context);
            g_2.a_2 result = Tasks.await(client.f(asset));

            // convert asset into byte stream
            InputStream assetInputStream = result.z0();

            if (assetInputStream == null) {
                Log.w("asset", "Requested an unknown Asset.");
                return null;
            }

            // read the stream into a byte array
            byte[] buffer = new byte[assetInputStream.available()];
            assetInputStream.read(buffer);

            String json = new String(buffer, "UTF-8");

            return WorkoutSession.fromJsonString(json);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each byte is written as hex with no zero padding. For example, 0x0a gives "a", so the result
     * can be shorter than 32 characters.
     */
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
            // An empty hash is returned when MD5 is unavailable.
            return "";
        }
    }

}
