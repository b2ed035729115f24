/*
 * Heartbeat code query whose enum exposes fixed integers: NONE 0, SDK 1, GLOBAL 2 and COMBINED 3.
 */
package app.heartbeat;

public interface HeartbeatInfo {
    HeartbeatCode getHeartbeatCode(String str);

    public enum HeartbeatCode {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int value;

        HeartbeatCode(int i) {
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }
    }
}
