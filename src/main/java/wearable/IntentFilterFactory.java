/*
 * Builds an IntentFilter for one action that matches data with the "wear" scheme and any host and
 * port.
 */
package wearable;

import android.content.IntentFilter;

public abstract class IntentFilterFactory {
  public static IntentFilter createIntentFilter(String action) {
    IntentFilter intentFilter = new IntentFilter(action);
    intentFilter.addDataScheme("wear");
    // Host "*" with a null port matches every authority under the scheme.
    intentFilter.addDataAuthority("*", null);
    return intentFilter;
  }
}
