/*
 * A card that promotes premium on the watch screen, inflating its own layout into itself. The
 * upgrade button and a tap anywhere on the card both open PremiumActivity with the same argument.
 * The button text depends on whether a trial was already taken, and the close button hides the
 * card.
 */
package com.ixvofen.exercisetimer.ui.smartwatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

import app.prefs.AppPreferences;

public class WatchPremiumCardView extends ConstraintLayout {
    ImageView closeButton;
    ConstraintLayout cardLayout;
    MaterialButton upgradeButton;

    /**
     * The only constructor takes an AttributeSet, as layout inflation supplies, so the card is
     * built from XML.
     */
    public WatchPremiumCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public void setup(Context context) {
        cardLayout = this;
        // With attachToRoot true, the inflated views are added under this card and the returned
        // layout is this card itself, so lookups through it search the card's children.
        View layout = LayoutInflater.from(context).inflate(R.layout.premium_card_watch, this, true);

        //setup layout listener
        upgradeButton = layout.findViewById(R.id.upgradeButton);
        upgradeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumActivity.start(context, 15);
            }
        });

        //check if trial participated
        if(AppPreferences.hasTrialParticipated(context)){
            upgradeButton.setText(R.string.go_premium_watch);
        }else{
            upgradeButton.setText(R.string.start_trial);
        }

        //setup close button
        closeButton =layout. findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This hides only this card instance and saves nothing, so the card shows again
                // the next time WatchActivity is created for a user whose isEnabled is false.
                cardLayout.setVisibility(View.GONE);
            }
        });

        //setup root view on  click
        cardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumActivity.start(context, 15);
            }
        });
    }
}
