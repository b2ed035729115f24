package app.heartbeat;

import components.Component;

public abstract class HeartbeatComponent {

    /**
     * Registers an empty UserAgentProvider, which makes the set that flushHeartbeats checks
     * non-empty.
     */
    public static Component getComponent() {
        return Component.ofInstance(
                new UserAgentProvider() {
                },
                UserAgentProvider.class
        );
    }

}
