package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public abstract class HeartbeatComponent {

    /**
     * Registers an empty HeartBeatConsumer, which makes the set that flushHeartbeats checks
     * non-empty.
     */
    public static Component getComponent() {
        return Component.intoSet(
                new HeartBeatConsumer() {
                },
                HeartBeatConsumer.class
        );
    }

}
