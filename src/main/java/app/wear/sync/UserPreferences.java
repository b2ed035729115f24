package app.wear.sync;

import java.util.Date;

import f4.l_2;

public class UserPreferences extends WearMessage {

    public boolean premium;
    public Date syncTime;

    public UserPreferences() {
        path = "/preferences";
    }

    @Override
    public void readFrom(l_2 x) {
        // Both keys are optional. syncTime stays null when sync_time is absent.
        if (x.a("premium")) {
            premium = x.d("premium");
        }

        if (x.a("sync_time")) {
            long tm = x.i("sync_time", new Date().getTime());
            syncTime = new Date(tm);
        }

    }

    @Override
    public void writeTo(l_2 x) {
        x.o("premium", premium);
        // Sends the sender's wall-clock time at the moment of writing.
        x.y("sync_time", new Date().getTime());
    }
}
