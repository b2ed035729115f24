/*
 * Inflates the premium promo card into this ConstraintLayout and wires it up: tapping the card or
 * its action button opens PremiumActivity with source 15, and the close button hides the whole
 * card. The message and button texts are picked once, at construction, from whether AppPreferences
 * says the trial was already used.
 */
package com.ixvofen.exercisetimer.ui.premium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;

import app.prefs.AppPreferences;

public class PremiumCardView extends ConstraintLayout {
    ImageView closeButton;
    MaterialButton actionButton;
    TextView messageText;
    ConstraintLayout cardLayout;


    public PremiumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this view, so a second call
     * would add a second copy.
     */
    public void initViews(Context context) {
        cardLayout = this;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View model = layoutInflater.inflate(R.layout.premium_card_layout, this, true);

        messageText = model.findViewById(R.id.message_text);
        actionButton = model.findViewById(R.id.married_button);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumActivity.start(context, 15);
            }
        });

        // Read only here, so a later change in trial state shows only when the card is built
        // again.
        if (AppPreferences.hasTrialParticipated(context)) {
            actionButton.setText(R.string.dismiss_action_button);
            //User has already participated to trial
            messageText.setText(R.string.checkout_premium);
        } else {
            messageText.setText(R.string.free_trial_message);
            actionButton.setText(R.string.try_premium_for_free);
        }

        closeButton = model.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides only this instance; nothing is stored, so a newly built card is visible
                // again.
                cardLayout.setVisibility(GONE);
            }
        });

        // The card itself opens the same screen as the action button, so a tap anywhere outside
        // the close button leads there.
        cardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumActivity.start(context, 15);
            }
        });
    }
}
