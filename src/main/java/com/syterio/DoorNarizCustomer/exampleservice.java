/*
 * Background service that polls the server for new customer notifications and shows the first
 * returned one as a system notification. onCreate creates the Retrofit API and the database and
 * starts a Timer, and onDestroy cancels that Timer. On each tick the task checks connectivity and,
 * when online, calls checkNotifications. checkNotifications sends the stored user's id with an
 * encoded value, parses the JSON array of Transfer records with Gson and, if any arrive, builds a
 * notification from the first one that opens the message activity. The only state shared across
 * ticks is notificationCount, which serves as the notification id.
 */
package com.syterio.DoorNarizCustomer;

import CalneVo.ClientApi;
import CalneVo.RguestApi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.db.AppDatabase;
import app.records.Transfer;

import util.JsonUtil;
import util.StringCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class exampleservice extends Service {
    RguestApi api = null;
    AppDatabase repository;
    /**
     * Incremented before each notify call and used as its id, so each shown notification gets a
     * new id and does not replace an earlier one. It starts again from zero whenever the service
     * is recreated.
     */
    int notificationCount = 0;
    private Timer updateTimer;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        api = ClientApi.getClientApi();
        repository=new AppDatabase(getApplicationContext());
        // Once per service: a later start (Main_one created again) finds it polling.
        // poll the server for new notifications every 10 seconds
        updateTimer = new Timer("UpdateTimer");
        // The first run comes after 1000 ms and later runs every 10000 ms, all on the Timer's own
        // background thread.
        updateTimer.schedule(updateTask, 1000L, 1 * 10000L);
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        // Cancelling stops future runs; without it the Timer thread would keep polling after the
        // service is destroyed.
        updateTimer.cancel();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // Returns Service's default result and does no work here, because polling already
            // began in onCreate.
            return super.onStartCommand(intent, flags, startId);
    }

    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread. checkNotifications only enqueues the call, so each tick
            // returns quickly.
            boolean isOnline = isNetworkAvailable();
            if (isOnline) {
                checkNotifications();
            }
        }
    };

    private void checkNotifications() {
        try {
            String customerId= repository.getUserApi().getId();
            String text= StringCodec.encode("0");
            // The response is typed as Object, so its body is turned back into a string and
            // checked with JsonUtil.isJson before Gson parses it into Transfer records.
            api.newnotifications(customerId,text).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    if(response.isSuccessful()){
                        String result=response.body().toString();
                        if(JsonUtil.isJson(result)){
                            List<Transfer> data;
                            try {
                                data = new Gson().fromJson(result, new TypeToken<ArrayList<Transfer>>() { }.getType());
                                // Only the first record is shown on each tick and an empty list
                                // shows nothing. A failed call is ignored and retried on the next
                                // tick.
                                if(data.size()>0) {
                                    String body = StringCodec.decode(data.get(0).getMode());
                                    notificationCount++;
                                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    String title = "دور نریز";
                                    Intent intent = new Intent(getApplicationContext(),message.class);
                                    intent.putExtra("kind", "11");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Request code 11 with FLAG_UPDATE_CURRENT makes all these
                                    // notifications share one PendingIntent whose extras are
                                    // updated each time.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), FontOverride.channelId);
                                    notificationBuilder.setSmallIcon(R.drawable.doornariz);
                                    notificationBuilder.setContentIntent(pendingIntent);

                                    notificationBuilder.setContentTitle(title);
                                    notificationBuilder.setContentText(body);
                                    notificationBuilder.setTicker(title);
                                    notificationBuilder.setSound(soundUri);
                                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                                    // This second setSound call replaces the first, so the alarm
                                    // tone is the one used.
                                    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                                    notificationBuilder.setAutoCancel(true);

                                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getBaseContext());
                                    // On Android O and later a notification needs a channel.
                                    // Calling createNotificationChannel again with the same id
                                    // "CHANNEL_DOORNARIZ" on each notification does not create a
                                    // duplicate.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        CharSequence name = "\u062f\u0648\u0631 \u0646\u0631\u064a\u0632";
                                        String description = "\u067e\u064a\u0627\u0645 \u0647\u0627\u06cc \u062f\u0648\u0631\u0646\u0631\u064a\u0632";
                                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                        NotificationChannel channel = new NotificationChannel("CHANNEL_DOORNARIZ", name, importance);
                                        channel.setDescription(description);
                                        NotificationManager mnotificationManager = getSystemService(NotificationManager.class);
                                        mnotificationManager.createNotificationChannel(channel);

                                    }
                                    notificationManager.notify(notificationCount, notificationBuilder.build());

                                }
                            } catch (Throwable tx) {
                                // Parse or notification errors appear as a long toast. Retrofit
                                // delivers this callback on the main thread, where a toast can be
                                // shown.
                                Toast.makeText(getBaseContext(),tx.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network this returns false, and the tick skips the request.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
