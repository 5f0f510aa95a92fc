/*
 * Turns each received push message into a notification titled by team. A message is parsed into a
 * GcmPayload, then on the main thread a notification is built with a launch intent, its team's
 * name and the team logo loaded with Glide. Once the logo loads or fails, the notification is
 * posted under the payload's tag and id, and on Android N and later a summary is posted for the
 * team's group when it holds more than one notification. Team name and logo come from the Team
 * rows stored in Realm.
 */
package com.brareno.android.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.gcm.GcmListenerService;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.Thumbnails;
import com.brareno.android.app.R;
import com.brareno.android.app.team.TeamActivity;
import com.brareno.android.app.team.TeamLaunchManager;
import com.brareno.android.utils.logging.SNLog;

import io.realm.Realm;

import java.util.ArrayList;

public class SNGcmListenerService extends GcmListenerService {
    private static final String TAG = SNGcmListenerService.class.getSimpleName();
    /**
     * Launcher icon decoded in onCreate, used as large icon until the team logo is ready and
     * whenever it fails to load.
     */
    private static Bitmap sBigIcon;
    private Uri mDefaultSoundUri;
    private NotificationManagerCompat mNotificationManagerCompat;
    private NotificationManager mNotificationManager;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();

        sBigIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mNotificationManagerCompat = NotificationManagerCompat.from(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mDefaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Called for each incoming message; all work happens in processNotification.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        SNLog.v(TAG, "Received GCM meessage: "+data.toString());
        processNotification(data);
    }

    private void processNotification(final Bundle data) {
        final GcmPayload gcmPayload = new GcmPayload(data);

        // Posted to the main looper because Glide's into() must be called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The intent is keyed by the same id and tag as the notification, so each distinct
                // message gets its own launch intent.
                final PendingIntent pendingIntent = TeamLaunchManager.getInstance(getApplicationContext())
                        .getLaunchPendingIntent(gcmPayload.getNotificationId(), gcmPayload.getNotificationTag(), SNGcmListenerService.this, data,
                                TeamActivity.class);

                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(gcmPayload.getBody());
                style.setSummaryText(gcmPayload.getAlert());

                String teamName = getTeamName(gcmPayload.getTeamId());
                // Falls back to the app name when no Team row exists for the id or its name is
                // empty.
                if (TextUtils.isEmpty(teamName)) {
                    teamName = getString(R.string.brareno_app_name);
                }

                final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(SNGcmListenerService.this)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(sBigIcon)
                        .setContentTitle(teamName)
                        .setContentText(gcmPayload.getAlert())
                        .setSubText(gcmPayload.getBody())
                        .setStyle(style)
                        .setSound(mDefaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setGroup(gcmPayload.getGroupName());

                Glide.with(getApplicationContext())
                        .load(getTeamLogo(gcmPayload.getTeamId()))
                        .asBitmap()
                        .placeholder(R.drawable.team_flag_circle)
                        .into(new SimpleTarget<Bitmap>(250, 250) {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                Notification notification = notificationBuilder.setLargeIcon(resource).build();
                                // Posted before the summary is built so the active-notification
                                // list read there already contains it.
                                displayNotification(gcmPayload, notification);
                                sendStackNotificationIfNeeded(gcmPayload, pendingIntent);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Notification notification = notificationBuilder.setLargeIcon(sBigIcon).build();
                                displayNotification(gcmPayload, notification);
                                sendStackNotificationIfNeeded(gcmPayload, pendingIntent);
                            }
                        });
            }
        });
    }

    private void displayNotification(GcmPayload gcmPayload, Notification notification) {
        // API 19 and below use the platform manager, later versions the compat one; either way a
        // message with the same tag and id replaces the earlier notification.
        if (Build.VERSION.SDK_INT <= 19) {
            mNotificationManager.notify(gcmPayload.getNotificationTag(), gcmPayload.getNotificationId(), notification);
        } else {
            mNotificationManagerCompat.notify(gcmPayload.getNotificationTag(), gcmPayload.getNotificationId(), notification);
        }
        SNLog.v(TAG, "creating push with notification id = "+gcmPayload.getNotificationId());
    }

    private void sendStackNotificationIfNeeded(GcmPayload gcmPayload, PendingIntent pendingIntent) {
        // Below Android N no summary is posted, only the single notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // list of active notifications for this stack
            ArrayList<StatusBarNotification> groupedNotifications = new ArrayList<>();
            Notification stackNotification = null;

            // loop through notifications, leaving out the group's previous summary
            for (StatusBarNotification sbn : mNotificationManager.getActiveNotifications()) {
                // Summaries are left out so the group's previous summary isn't counted as a
                // message.
                if (gcmPayload.getGroupName().equals(sbn.getNotification().getGroup()) &&
                        (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                    groupedNotifications.add(sbn);
                }
            }

            // build the strings for the inbox layout of Stack notification
            String stackNotificationLine;
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();

            for (StatusBarNotification notification : groupedNotifications) {
                // Each line is a notification's title, which is its team name, so lines within one
                // group repeat the same name.
                stackNotificationLine = (String) notification.getNotification().extras.get(Notification.EXTRA_TITLE);

                if (stackNotificationLine != null) {
                    inbox.addLine(stackNotificationLine);
                }
            }
            // Counts the group's non-summary notifications, e.g. three shown for team 12 give "3
            // updates".
            inbox.setSummaryText(String.format("%d updates", groupedNotifications.size()));

            // build the stack notification
            if (groupedNotifications.size() > 1) {
                stackNotification = new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(sBigIcon)
                        .setContentTitle(getString(R.string.brareno_app_name))
                        .setContentText(gcmPayload.getAlert())
                        .setSubText(gcmPayload.getBody())
                        .setStyle(inbox)
                        .setSound(mDefaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setGroup(gcmPayload.getGroupName())
                        .setGroupSummary(true)
                        .build();

                // The summary is posted under the team id with no tag, so each new message for the
                // team replaces that team's previous summary, and never a tagged message.
                mNotificationManager.notify(gcmPayload.getTeamId(), stackNotification);
            }
        }
    }

    String getTeamName(int team_id) {
        // Returns null when no Team has this id.
        String ret = null;
        final Realm realm = Realm.getDefaultInstance();
        Team team = realm.where(Team.class)
                .equalTo("id", team_id)
                .findFirst();
        if (team != null) {
            ret = team.getName();
        }
        realm.close();
        return ret;
    }

    String getTeamLogo(int team_id) {
        // Returns an empty string when no Team has this id or it has no large square thumbnail.
        String ret = "";
        final Realm realm = Realm.getDefaultInstance();
        Team team = realm.where(Team.class)
                .equalTo("id", team_id)
                .findFirst();
        if (team != null) {
            Thumbnails thumbnails = team.getThumbnails();
            if (thumbnails.getLarge_square() == null) {
                ret = "";
            } else {
                ret = thumbnails.getLarge_square();
            }
        }
        realm.close();
        return ret;
    }
}
