/*
 * Shows the typing indicator row and keeps its view pulsing with an endless fade until
 * clearAnimation stops it.
 */
package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;

/**
 * Typing row (type 23): three dots (style 0) or a "typing" line (style 1), fading in and out
 * until clearAnimation. No meta is read.
 */
public class MessagesTypingViewHolder extends MessagesBaseViewHolder {

    private View typingView;

    public MessagesTypingViewHolder(View itemView, boolean isLeft) {
        super(itemView, isLeft);
        typingView = itemView.findViewById(R.id.siq_typing_view);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        // Alpha goes from 1 to 0.2 over 600 ms, then reverses, so one fade out and back in takes
        // 1200 ms. It repeats without end.
        Animation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        // Starting the animation on each bind replaces any animation already on the view, so
        // rebinding never stacks pulses.
        typingView.startAnimation(animation);
    }

    /**
     * Call this when the row goes away, because the infinite animation never ends by itself.
     */
    public void clearAnimation() {
        typingView.clearAnimation();
    }
}
