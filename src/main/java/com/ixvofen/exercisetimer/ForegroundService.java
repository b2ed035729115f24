/*
 * Keeps the timer's ongoing notification, which has one action button whose label and icon follow
 * a status index. The intent action of each start command selects the work. startforeground
 * creates the channel on Android O and later, builds the notification and enters the foreground.
 * start_btn, sent by the notification's own button back to this service, is re-sent as an
 * in-process local broadcast, and stopforeground removes the notification and stops the service.
 * Bound clients reach the instance through LocalBinder and call updateNotification to change the
 * title, text and button; the notification is reposted only after startforeground has created the
 * builder.
 */
package com.ixvofen.exercisetimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvofen.exercisetimer.ui.Activity.ActivityActivity;

/**
 * Shows an ongoing foreground notification with a start/pause action.
 */
public class ForegroundService extends Service {
    NotificationManager notificationManager;
    Notification notification;
    /**
     * Used both to create the channel and to build the notification, so the two must match.
     */
    String channelId = "my_channel_01";
    String currentTitle;
    String currentText;
    NotificationCompat.Builder builder;
    NotificationCompat.Action playPauseAction;
    PendingIntent startPendingIntent;
    /**
     * Shared by startForeground and updateNotification's notify call, so updates replace the
     * foreground notification instead of adding another.
     */
    public static int NOTIFICATION_ID = 101;
    /**
     * Filled in onCreate with the start, pause and next labels.
     */
    String[] actionTitles = new String[3];
    private final IBinder binder = new LocalBinder();



    public class LocalBinder extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }

    /**
     * Same index order as actionTitles, so one status value picks a matching label and icon.
     */
    int[] actionIcons = {android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause, android.R.drawable.ic_media_next};

    /**
     * status must be 0, 1 or 2; any other value throws from the array lookups, which sit outside
     * the try.
     */
    public void updateNotification(String title, String text, int status) {
        //update icon
        playPauseAction.title = actionTitles[status];
        playPauseAction.icon = actionIcons[status];

        currentTitle =  title;
        currentText =  text;
        // Any exception from building or posting is caught and dropped, so a failed update leaves
        // the previous notification showing.
        try{
            // builder stays null until a startforeground command arrives, so earlier calls only
            // change the stored action and text.
            if(builder!=null){
                Notification notification = builder.setContentTitle(title).setTicker(title).setContentText(text).build();
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        }catch (Exception e){}

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionTitles[0] = getString(R.string.start);
        actionTitles[1] = getString(R.string.pause);
        actionTitles[2] = getString(R.string.next);

        // the intent that gets fired when clicking on the resume/pause button
        Intent startIntent = new Intent(this, ForegroundService.class);
        startIntent.setAction("com.ixvofen.exercisetimer.action.start_btn");
        // The button's PendingIntent targets this same service, so a tap comes back through
        // onStartCommand with the start_btn action.
        startPendingIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);

        // Starts with the pause icon and label until updateNotification changes them.
        playPauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, getResources().getString(R.string.pause), startPendingIntent);

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; that case and an intent without an action
        // are ignored, and every path returns START_STICKY.
        if (intent != null) {
            //make sure the action is not null
            if( intent.getAction() == null) return START_STICKY;

            if (intent.getAction().equals("com.ixvofen.exercisetimer.action.startforeground")) {
                //The intent to launch when the user clicks the expanded notification
                Intent notificationIntent = new Intent(this, ActivityActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                //Create notification channel
                String notificationTitle = "";
                String notificationText = "";
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_LOW;

                // Channels exist only from Android O; this one uses low importance and no sound.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.timer), importance);

                    // Configure the notification channel.
                    mChannel.setDescription(getString(R.string.queue_channel_description));
                    mChannel.setSound(null, null);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(mChannel);
                    }
                }

                // Create the notification
                builder = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(notificationTitle)
                        .setTicker(notificationTitle)
                        .setContentText(notificationText)
                        .setSmallIcon(R.drawable.icon)
                        .setPriority(2)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(playPauseAction);
                        // This second setSmallIcon call replaces the icon set in the chain above.
                        builder.setSmallIcon(R.drawable.ic_translation_unknown_status_bar);


                // Build the notification and run in the foreground
                notification = builder.build();
                // Entering the foreground under NOTIFICATION_ID ties the foreground state to the
                // notification that updateNotification later replaces.
                startForeground(NOTIFICATION_ID, notification);

            } //Forward start button to app
            else if (intent.getAction().equals("com.ixvofen.exercisetimer.action.start_btn")) {
                // Rebroadcast with the same action string through LocalBroadcastManager, so only
                // receivers in this app's process get it.
                Intent startIntent = new Intent("com.ixvofen.exercisetimer.action.start_btn");
                LocalBroadcastManager.getInstance(this).sendBroadcast(startIntent);
            } else if (intent.getAction().equals("com.ixvofen.exercisetimer.action.stopforeground")) {
                // Passing true also removes the notification when leaving the foreground state.
                stopForeground(true);
                stopSelf();
            }
        }
        return START_STICKY;
    }
}
