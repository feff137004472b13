/*
 * Click handler for the info dialog's call button that opens the dialer with the given number,
 * started from the activity reached through infoListener.
 */
package com.syterio.DoorNarizCustomer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final InfoDialogClickListener infoListener;
    final String phoneNumber;

    DialClickListener(InfoDialogClickListener infoDialogClickListener, String str) {
        infoListener = infoDialogClickListener;
        phoneNumber = str;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        infoListener.listCallback.condition.startActivity(intent);
    }
}
