/*
 * Expands or collapses a condition's detail panel on click. archiv.falsh is the open flag, and it
 * is held by archiv, not by each row. Opening switches the icon, fades the panel in over one
 * second and requests fndrequestsdetailscustomers for the condition at position. It passes itself
 * to LoadConditionsCallback, which can then reach this row's views. Closing clears the flag,
 * switches the icon back and hides the panel.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class DetailToggleListener implements View.OnClickListener {
    final Archiv archiv;
    final ImageView toggleIcon;
    final LinearLayout detailLayout;
    final List conditions;
    final int position;
    final LinearLayout linDetail;
    final LinearLayout acceptLayout;
    final TextView feeTotalView;
    final TextView weightTotalView;

    DetailToggleListener(Archiv archiv, ImageView toggleIcon, LinearLayout detailLayout, List conditions, int position, LinearLayout linDetail, LinearLayout acceptLayout, TextView feeTotalView, TextView weightTotalView) {
        this.archiv = archiv;
        this.toggleIcon = toggleIcon;
        this.detailLayout = detailLayout;
        this.conditions = conditions;
        this.position = position;
        this.linDetail = linDetail;
        this.acceptLayout = acceptLayout;
        this.feeTotalView = feeTotalView;
        this.weightTotalView = weightTotalView;
    }

    @Override
    public void onClick(View view) {
        // The flag is shared through archiv, so a click on any row while some panel is open takes
        // the closing branch.
        if (!this.archiv.falsh) {
            ProgressDialog progressDialog = new ProgressDialog(this.archiv);
            progressDialog.setTitle("درحال بررسی");
            progressDialog.setMessage("لطفا صبر کنید...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            this.archiv.falsh = true;
            toggleIcon.setImageResource(R.drawable.shape02);
            detailLayout.setVisibility(View.VISIBLE);
            // The panel is made VISIBLE before the fade-in is attached, so the fade from 0 to 1
            // alpha plays on a shown view.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            detailLayout.setAnimation(animationSet);
            try {
                this.archiv.api.fndrequestsdetailscustomers(((api_condition) conditions.get(position)).getId()).enqueue(new LoadConditionsCallback(this));
                // enqueue returns without waiting for the reply, so the progress dialog is
                // dismissed once the call is queued, not when details arrive.
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            archiv.falsh = false;
            toggleIcon.setImageResource(R.drawable.shape01);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            detailLayout.setAnimation(animationSet);
            detailLayout.setVisibility(View.GONE);

        }

    }
}
