/*
 * Controls a bottom sheet in which the user accepts the terms and, optionally, marketing. The
 * constructor binds the views, fills the links text and wires the accept button. Accepting without
 * the terms box checked only shows an error; otherwise both choices are sent through UserService
 * and the sheet is hidden whatever the reply. hideSheet hides the sheet and tells the
 * SheetDismissListener set with setListener.
 */
package com.ixvofen.exercisetimer.ui.Account;

import api.UserService;

import app.callback.FailureCallback;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.WebActivity;

public class TermsBottomSheet {
    BottomSheetBehavior behavior;
    CheckBox termsCheckBox, marketingCheckBox;
    TextView errorView, linksView;
    MaterialButton acceptButton;
    Activity activity;
    SheetDismissListener listener;

    public TermsBottomSheet(Activity activity, NestedScrollView bottomSheet) {
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Any drag is turned straight back into the expanded state, so the user cannot drag the
        // sheet away and it closes only through hideSheet.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // Must be set before setLinkText, which reads resources and starts WebActivity through it.
        this.activity = activity;
        marketingCheckBox = bottomSheet.findViewById(R.id.marketing_consent);
        termsCheckBox = bottomSheet.findViewById(R.id.terms_consent);
        errorView = bottomSheet.findViewById(R.id.error);
        linksView = bottomSheet.findViewById(R.id.links);
        setLinkText(linksView);
        acceptButton = bottomSheet.findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAcceptClicked();
            }
        });
    }

    public void hideSheet() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The listener is optional, and it hears about closing only through this method, not when
        // the sheet state changes in other ways.
        if (listener != null) listener.onClosed();
    }

    public void expandSheet() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void onAcceptClicked() {
        boolean termsAccepted = termsCheckBox.isChecked();
        // The marketing box is read only after this check, so it counts only once the terms are
        // accepted; the error view is not hidden again on this path.
        if (!termsAccepted) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        boolean marketingAccepted = marketingCheckBox.isChecked();
        // Success and failure both just hide the sheet, so the failure message is not shown and
        // the sheet closes either way.
        new UserService(activity).updateTerms(termsAccepted, marketingAccepted, new FailureCallback() {
            @Override
            public void onFailure(String message) {
                hideSheet();
            }

            @Override
            public void onSuccess(Object data) {
                hideSheet();
            }
        });
    }

    public void setListener(SheetDismissListener listener) {
        this.listener = listener;
    }

    public void setLinkText(TextView view) {

        String part1 = activity.getResources().getString(R.string.agree_terms_part1);
        String part2 = activity.getResources().getString(R.string.agree_terms_part2);
        String part3 = activity.getResources().getString(R.string.amp);
        String part4 = activity.getResources().getString(R.string.agree_terms_part3);

        // The four strings are joined without separators, and each span's start and end are
        // computed from their lengths.
        SpannableString ss = new SpannableString(part1 + part2 + part3 + part4);

        // Clickable span for "Terms of Use"
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(activity, "https://www.workout-site.example/app/terms", activity.getString(R.string.terms_of_use));
            }
        };

        // Clickable span for "Privacy Policy"
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(activity, "https://www.workout-site.example/app/privacypolicy", activity.getString(R.string.privacy_policy));
            }
        };

        // Apply clickable span to the text
        ss.setSpan(termsClickableSpan, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyClickableSpan, part1.length() + part2.length()+part3.length(), part1.length() + part2.length()+part3.length() + part4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface SheetDismissListener {
        void onClosed();
    }
}
