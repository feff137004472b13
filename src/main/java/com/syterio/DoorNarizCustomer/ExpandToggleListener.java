/*
 * Click listener that fades a card's detail container in or out and swaps its icon, writing the
 * new state to the Condition reached through the callback.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Expand/collapse toggle for a card. The card's own container decides whether a tap opens or
 * closes it; the owning Condition's flag records the last toggle for cards bound later.
 */
class ExpandToggleListener implements View.OnClickListener {
    final CurrentRequestsCallback callback;
    final ImageView icon;
    final LinearLayout container;

    ExpandToggleListener(CurrentRequestsCallback callback, ImageView icon, LinearLayout container) {
        this.callback = callback;
        this.icon = icon;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // A hidden container expands and a visible one collapses. Either way the fade lasts 1000
        // ms, and the icon switches to shape02 when open and to shape01 when closed.
        Condition owner = callback.condition;
        if (container.getVisibility() != View.VISIBLE) {
            owner.expanded = true;
            icon.setImageResource(R.drawable.shape02);
            container.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(1000);
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(fadeIn);
            container.setAnimation(animation);
            return;
        }
        owner.expanded = false;
        icon.setImageResource(R.drawable.shape01);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(fadeOut);
        container.setAnimation(animation);
        container.setVisibility(View.GONE);
    }
}
