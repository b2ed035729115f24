/*
 * Builds Crashlytics ProcessDetails records for the app's processes. getRunningProcesses asks the
 * ActivityManager for the running app processes and keeps those sharing the app's uid. It maps
 * each one to a record, marking it as the default process when its name equals the application's
 * declared process name. getCurrentProcessInfo searches that list for its own pid. If the pid is
 * not found, it builds a fallback record with a process name chosen by SDK level.
 * createProcessInfoDefaults lets callers replace pid, importance or the default flag with zero or
 * false through a bitmask; all paths end in buildProcessInfo or the same builder chain.
 */
package crashlytics;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfoHelper {
    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final ProcessInfoHelper INSTANCE = new ProcessInfoHelper();

    private ProcessInfoHelper() {
    }

    /**
     * Returns "" below API 28, where neither lookup is available. API 33+ uses
     * Process.myProcessName. API 28–32 use Application.getProcessName, and a null result there is
     * also turned into "".
     */
    private final String getProcessName() {
        String processName = "";
        if (Build.VERSION.SDK_INT >= 33) {
            processName = android.os.Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(processName, "{\n      Process.myProcessName()\n    }");
        } else if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
            if (processName == null) {
                processName = "";
            }
        }
        return processName;
    }

    public final CrashlyticsReport.Session.Event.Application.ProcessDetails createProcessInfo(String processName, int pid, int importance) {
        Intrinsics.checkNotNullParameter(processName, "processName");
        // Mask 8 forces isDefaultProcess to false while pid and importance pass through. For
        // example, createProcessInfo("app", 42, 100) yields pid 42, importance 100, default false.
        return createProcessInfoDefaults(this, processName, pid, importance, false, 8, null);
    }

    // Bits of defaultsMask replace the matching argument with its default value
    public static CrashlyticsReport.Session.Event.Application.ProcessDetails createProcessInfoDefaults(ProcessInfoHelper helper, String processName, int pid, int importance, boolean isDefaultProcess, int defaultsMask, Object marker) {
        // Bit 2 zeroes pid, bit 4 zeroes importance, and bit 8 forces the default flag false;
        // processName is always passed through. For example, mask 12 (4|8) keeps pid but gives
        // importance 0 and default false.
        return helper.buildProcessInfo(processName, (defaultsMask & 2) != 0 ? 0 : pid, (defaultsMask & 4) != 0 ? 0 : importance, (defaultsMask & 8) != 0 ? false : isDefaultProcess);
    }

    public final CrashlyticsReport.Session.Event.Application.ProcessDetails buildProcessInfo(String processName, int pid, int importance, boolean isDefaultProcess) {
        Intrinsics.checkNotNullParameter(processName, "processName");
        CrashlyticsReport.Session.Event.Application.ProcessDetails processInfo = CrashlyticsReport.Session.Event.Application.ProcessDetails.builder().setProcessName(processName).setPid(pid).setImportance(importance).setDefaultProcess(isDefaultProcess).build();
        Intrinsics.checkNotNullExpressionValue(processInfo, "builder()\n      .setProc…ltProcess)\n      .build()");
        return processInfo;
    }

    public final List getRunningProcesses(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The app's uid; only running processes with this same uid are reported.
        int deviceUid = context.getApplicationInfo().uid;
        String packageProcessName = context.getApplicationInfo().processName;
        // "activity" is the ActivityManager service name. The instanceof check turns an absent or
        // different service into null instead of a ClassCastException.
        Object manager = context.getSystemService("activity");
        ActivityManager activityManager = null;
        if (manager instanceof ActivityManager) {
            activityManager = (ActivityManager) manager;
        }
        List runningProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        // A missing manager or a null process list both become an empty list, so the method then
        // returns an empty result.
        if (runningProcesses == null) {
            runningProcesses = CollectionsKt.emptyList();
        }

        // Null entries are dropped before their uid is read.
        Iterable nonNullProcesses = CollectionsKt.filterNotNull((Iterable) runningProcesses);
        ArrayList sameUidProcesses = new ArrayList();
        for (Object process : nonNullProcesses) {
            if (((ActivityManager.RunningAppProcessInfo) process).uid == deviceUid) {
                sameUidProcesses.add(process);
            }
        }

        ArrayList processInfos = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) sameUidProcesses, 10));
        for (ActivityManager.RunningAppProcessInfo processInfo : (ArrayList<ActivityManager.RunningAppProcessInfo>) sameUidProcesses) {
            // The default flag is true only when the name equals the application's processName.
            // For example, "com.app" is the default process while "com.app:remote" is not.
            processInfos.add(CrashlyticsReport.Session.Event.Application.ProcessDetails.builder().setProcessName(processInfo.processName).setPid(processInfo.pid).setImportance(processInfo.importance).setDefaultProcess(Intrinsics.areEqual(processInfo.processName, packageProcessName)).build());
        }

        return processInfos;
    }

    public final CrashlyticsReport.Session.Event.Application.ProcessDetails getCurrentProcessInfo(Context context) {
        Object found;
        Intrinsics.checkNotNullParameter(context, "context");
        int currentPid = android.os.Process.myPid();
        // Linear search over the same-uid processes; the first entry whose pid matches wins.
        Iterator iterator = getRunningProcesses(context).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object processElement = iterator.next();
            if (((CrashlyticsReport.Session.Event.Application.ProcessDetails) processElement).getPid() == currentPid) {
                found = processElement;
                break;
            }
        }

        CrashlyticsReport.Session.Event.Application.ProcessDetails matchedProcess = (CrashlyticsReport.Session.Event.Application.ProcessDetails) found;
        // Fallback when the own pid is absent, for example when the list came back empty. Mask 12
        // gives importance 0 and default false, while pid comes from myPid and the name from
        // getProcessName, possibly "".
        return matchedProcess != null ? matchedProcess : createProcessInfoDefaults(this, getProcessName(), currentPid, 0, false, 12, null);
    }
}
