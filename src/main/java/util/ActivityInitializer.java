/*
 * Constructing an instance starts exampleservice from the given context; the object keeps no
 * state.
 */
package util;

import android.content.Context;
import android.content.Intent;

import com.syterio.DoorNarizCustomer.exampleservice;

/**
 * Created by Main_one: starts exampleservice, the service that polls for new messages.
 */
public class ActivityInitializer {
    public ActivityInitializer(Context context) {
        context.startService(new Intent(context, exampleservice.class));
    }
}
