/*
 * Registers the app-wide notification channel and installs a default font for every inflated view,
 * once per process when the application starts. onCreate creates the channel first, then builds a
 * ViewPump with a Calligraphy interceptor. Activities only get the font if they wrap their base
 * context with ViewPumpContextWrapper.
 */
package com.syterio.DoorNarizCustomer;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import io.github.inflationx.viewpump.ViewPump;

public class FontOverride extends Application {
    /**
     * Public so that code building notifications can post to the channel created below; it must
     * match the id passed to NotificationChannel.
     */
    public static String channelId = "tutorialspoint_01";

    private void setupNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O (API 26), so older devices skip channel
        // creation and this method does nothing there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "My Notifications", importance);
            notificationChannel.setDescription("Sample Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Alternating off/on durations in milliseconds: wait 0, vibrate 1000, pause 500,
            // vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupNotificationChannel();
        // ViewPump.init must run before any activity inflates views, which is why this setup lives
        // in Application.onCreate.
        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        ));
        ViewPump.init(builder.build());
    }
}
