package navigation;

import android.app.Application;
import android.content.Context;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.drasalia.SyncManager;

/**
 * Belongs to the launcher's bottom navigation. Tabs whose data failed to load ask it for a sync of
 * the user's data; the sync manager's rate limit keeps repeated asks cheap.
 */
public class BottomNavHelper {
    Context context;
    BottomNavigationView bottomNav;

    public BottomNavHelper(Context context, BottomNavigationView bottomNav) {
        this.context = context;
        this.bottomNav = bottomNav;
    }

    public void sync() {
        SyncManager.getInstance((Application) context.getApplicationContext()).sync(false);
    }
}
