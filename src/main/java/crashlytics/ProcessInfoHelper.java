package crashlytics;

import util.Preconditions;
import collections.ListUtils;

import report.CrashlyticsReport;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProcessInfoHelper {
    public static final ProcessInfoHelper INSTANCE = new ProcessInfoHelper();

    private ProcessInfoHelper() {
    }

    /**
     * Empty string below API 28, where neither platform call is available. It is also empty when
     * Application.getProcessName returns null.
     */
    private final String getProcessName() {
        String processName = "";
        if (Build.VERSION.SDK_INT >= 33) {
            processName = android.os.Process.myProcessName();
            Preconditions.checkNotNullExpressionValue(processName, "{\n      Process.myProcessName()\n    }");
        } else if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
            if (processName == null) {
                processName = "";
            }
        }
        return processName;
    }

    public final CrashlyticsReport.Session.Application.Execution.ProcessInfo createProcessInfo(String processName, int pid, int importance) {
        Preconditions.checkNotNullParameter(processName, "processName");
        // Mask 8 forces isDefaultProcess to false; pid and importance are kept as given.
        return createProcessInfoDefaults(this, processName, pid, importance, false, 8, null);
    }

    // Bits of defaultsMask replace the matching argument with its default value
    public static CrashlyticsReport.Session.Application.Execution.ProcessInfo createProcessInfoDefaults(ProcessInfoHelper helper, String processName, int pid, int importance, boolean isDefaultProcess, int defaultsMask, Object marker) {
        // Mask bits: 2 zeroes pid, 4 zeroes importance, 8 forces isDefaultProcess to false.
        // processName always passes through. For example, mask 12 keeps the pid, reports
        // importance 0 and marks the process as not default.
        return helper.buildProcessInfo(processName, (defaultsMask & 2) != 0 ? 0 : pid, (defaultsMask & 4) != 0 ? 0 : importance, (defaultsMask & 8) != 0 ? false : isDefaultProcess);
    }

    public final CrashlyticsReport.Session.Application.Execution.ProcessInfo buildProcessInfo(String processName, int pid, int importance, boolean isDefaultProcess) {
        Preconditions.checkNotNullParameter(processName, "processName");
        CrashlyticsReport.Session.Application.Execution.ProcessInfo processInfo = CrashlyticsReport.Session.Application.Execution.ProcessInfo.builder().setProcessName(processName).setPid(pid).setImportance(importance).setDefaultProcess(isDefaultProcess).build();
        Preconditions.checkNotNullExpressionValue(processInfo, "builder()\n      .setProc…ltProcess)\n      .build()");
        return processInfo;
    }

    public final List getRunningProcesses(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        // Only processes that share this app's uid are reported.
        int deviceUid = context.getApplicationInfo().uid;
        String packageProcessName = context.getApplicationInfo().processName;
        Object manager = context.getSystemService("activity");
        ActivityManager activityManager = null;
        if (manager instanceof ActivityManager) {
            activityManager = (ActivityManager) manager;
        }
        // A missing ActivityManager or a null process list both give an empty result rather than
        // an exception.
        List runningProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        if (runningProcesses == null) {
            runningProcesses = ListUtils.emptyList();
        }

        Iterable nonNullProcesses = ListUtils.filterNotNull((Iterable) runningProcesses);
        ArrayList sameUidProcesses = new ArrayList();
        for (Object process : nonNullProcesses) {
            if (((ActivityManager.RunningAppProcessInfo) process).uid == deviceUid) {
                sameUidProcesses.add(process);
            }
        }

        ArrayList processInfos = new ArrayList(ListUtils.collectionSizeOrDefault((Iterable) sameUidProcesses, 10));
        for (ActivityManager.RunningAppProcessInfo processInfo : (ArrayList<ActivityManager.RunningAppProcessInfo>) sameUidProcesses) {
            // A process counts as the default one when its name equals the application's declared
            // process name.
            processInfos.add(CrashlyticsReport.Session.Application.Execution.ProcessInfo.builder().setProcessName(processInfo.processName).setPid(processInfo.pid).setImportance(processInfo.importance).setDefaultProcess(Preconditions.areEqual(processInfo.processName, packageProcessName)).build());
        }

        return processInfos;
    }

    /**
     * Matches the current pid against this uid's running processes, taking the first hit.
     */
    public final CrashlyticsReport.Session.Application.Execution.ProcessInfo getCurrentProcessInfo(Context context) {
        Object found;
        Preconditions.checkNotNullParameter(context, "context");
        int currentPid = android.os.Process.myPid();
        Iterator iterator = getRunningProcesses(context).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object processElement = iterator.next();
            if (((CrashlyticsReport.Session.Application.Execution.ProcessInfo) processElement).getPid() == currentPid) {
                found = processElement;
                break;
            }
        }

        CrashlyticsReport.Session.Application.Execution.ProcessInfo matchedProcess = (CrashlyticsReport.Session.Application.Execution.ProcessInfo) found;
        // Fallback when the current pid is not listed. Mask 12 keeps the real pid but reports
        // importance 0 and a non-default process, with the name taken from the platform.
        return matchedProcess != null ? matchedProcess : createProcessInfoDefaults(this, getProcessName(), currentPid, 0, false, 12, null);
    }
}
