/*
 * Runs the "more" screen: it binds each row to a destination and switches between a guest layout
 * and an account layout. refreshState chooses the layout from viewModel.isSubscribed, which checks
 * for a stored API key. For an account it calls loadUserProfile, which gets the cached user
 * through the view model and hands it to applyAccountState to set the premium card, status texts
 * and promo card. onActivityResult reruns refreshState or loadUserProfile when the login (4973),
 * profile (4687) or premium (8746) request codes come back, and refreshState is also passed to the
 * view model as its callback.
 */
package app.more;

import app.fitness.Subscription;

import app.prefs.AppPreferences;

import api.PurchaseService;
import api.UserService;

import app.fitness.User;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.callback.SuccessCallback;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.BlogActivity;
import com.ixvofen.exercisetimer.ui.MainMenuActivity;
import com.ixvofen.exercisetimer.ui.Profile.ProfileActivity;
import com.ixvofen.exercisetimer.ui.Settings.SettingsActivity;
import com.ixvofen.exercisetimer.ui.WebActivity;
import com.ixvofen.exercisetimer.ui.coach.CoachActivity;
import com.ixvofen.exercisetimer.ui.coach.onboarding.JoinCoachActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;
import com.ixvofen.exercisetimer.ui.premium.PremiumCardView;
import com.ixvofen.exercisetimer.ui.smartwatch.WatchActivity;

public class MoreFragment extends Fragment {

    MoreViewModel viewModel;
    com.bumptech.glide.RequestManager imageLoader;

    PremiumCardView premiumCard;
    PurchaseService purchaseService;
    TextView statusTitle;
    TextView statusSubtitle;
    CardView promoCard;
    ImageView promoCloseButton;

    ConstraintLayout watchRow, blogRow, premiumRow, videoGuidesRow, emailRow, helpRow, settingsRow, profileRow, coachRow;
    MaterialButton loginButton;
    Group guestGroup, accountGroup;

    TextView planNameView, premiumLink;
    ImageView planImage;

    /**
     * The screen is logged only when a host activity exists and has a settings store. The cast
     * assumes the host is MainMenuActivity and throws ClassCastException otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null && ((MainMenuActivity) getActivity()).getSettingsStore() != null) {
            ((MainMenuActivity) getActivity()).getSettingsStore().logScreen("more screen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {

        // Every view field is looked up before refreshState runs at the end of this method,
        // because refreshState and applyAccountState write to those fields directly.
        View view = inflater.inflate(R.layout.fragment_more,container,false);
        viewModel = ViewModelProviders.of(this).get(MoreViewModel.class);

        purchaseService = new PurchaseService(getContext());

        watchRow = view.findViewById(R.id.more_section_smartwatch);
        blogRow = view.findViewById(R.id.blog_section);
        premiumRow = view.findViewById(R.id.premium_section);
        videoGuidesRow = view.findViewById(R.id.video_guides_section);
        emailRow = view.findViewById(R.id.contact_row);
        helpRow = view.findViewById(R.id.help_row);
        settingsRow = view.findViewById(R.id.settings_row);
        coachRow = view.findViewById(R.id.more_section_coach);
        loginButton = view.findViewById(R.id.more_login_button);
        accountGroup = view.findViewById(R.id.more_account_group);
        guestGroup = view.findViewById(R.id.more_guest_group);
        planNameView = view.findViewById(R.id.more_plan_title);
        premiumLink = view.findViewById(R.id.more_plan_subtitle);
        planImage = view.findViewById(R.id.more_plan_image);
        profileRow = view.findViewById(R.id.more_plan_section);
        promoCard = view.findViewById(R.id.more_promo_card);
        promoCloseButton = view.findViewById(R.id.more_promo_close);
        promoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored subscription and opens the store's subscription page,
                // deep-linked to it when one exists.
                Subscription sub = UserService.getSubscriptionStatus(getContext());
                openSubscriptions(sub);
            }
        });
        promoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoCard.setVisibility(View.GONE);
            }
        });
        imageLoader = com.bumptech.glide.Glide.with(getContext());
        premiumCard = view.findViewById(R.id.more_premium_card);
        statusTitle = view.findViewById(R.id.more_status_title);
        statusSubtitle = view.findViewById(R.id.more_status_subtitle);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4973 is the request code that onActivityResult answers with refreshState after
                // login.
                LoginWelcomeActivity.startForResult(getActivity(),4973);
            }
        });
        coachRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPremium is true only when the view model reports a cached coach; without one
                // the user is sent to the join flow.
                if (viewModel.isPremium()) {
                    CoachActivity.start(getActivity());
                } else {
                    JoinCoachActivity.start(getActivity());
                }
            }
        });
        TextView coachTitle = view.findViewById(R.id.more_section_coach_title);
        // The coach title is chosen once when the view is created and is not changed by
        // refreshState.
        if (viewModel.isPremium()) {
            coachTitle.setText(R.string.rename_coach_title_fitness_coach);
        } else {
            coachTitle.setText(R.string.join_diet_coach_title);
        }

        premiumLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both premium entry points use request code 8746, which onActivityResult answers
                // by reloading the profile.
                PremiumActivity.startForResult(getActivity(),14,8746);
            }
        });
        profileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4687 is the request code onActivityResult uses to tell that the user came back
                // from the profile screen.
                ProfileActivity.startForResult(getActivity(),4687);
            }
        });
        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.launch(getContext());
            }
        });
        blogRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogActivity.start(getContext());
            }
        });
        premiumRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumActivity.startForResult(getActivity(),12,8746);
            }
        });
        watchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchActivity.start(getContext());
            }
        });
        emailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedbackEmail();

            }
        });
        helpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelpPage("https://support.example");
            }
        });
        videoGuidesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getContext(),"https://guides.example/videoguides",getString(R.string.video_guides));
            }
        });
        //init data
        refreshState();
        // get updates
        viewModel.setCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Rebuilds the screen each time the view model invokes this callback.
                refreshState();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The "message/rfc822" type narrows the chooser to email apps. If none can handle it,
     * startActivity throws ActivityNotFoundException and a toast is shown. requireContext throws
     * IllegalStateException if the fragment is not attached.
     */
    public void sendFeedbackEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{requireContext().getString(R.string.support_email)});
        i.putExtra(Intent.EXTRA_SUBJECT, requireContext().getString(R.string.support_email_subject));
        try {
            startActivity(Intent.createChooser(i, requireContext().getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), requireContext().getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null subscription opens the general subscriptions page. Otherwise the URL carries the
     * product id and package name, e.g. productId "p1" and package "a.b" give
     * "...subscriptions?sku=p1&package=a.b".
     */
    public void openSubscriptions(Subscription sub) {
        if (sub == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sub.productId + "&package=" + getActivity().getApplication().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Does nothing when the fragment is detached, since there is no activity to launch from.
     */
    public void openHelpPage(String url) {
        if (getActivity() == null) {
            return;
        }
        WebActivity.start(getActivity(),url,getString(R.string.help_page));
    }

    /**
     * Can be called from async callbacks after detach, so it returns when there is no context.
     * Having an API key selects the account layout and starts a profile load; without a key it
     * shows the guest layout with the null-user state.
     */
    public void refreshState() {
        if (getContext() == null) {
            return;
        }
        if(viewModel.isSubscribed(getContext())) {
            accountGroup.setVisibility(View.VISIBLE);
            guestGroup.setVisibility(View.GONE);
            loadUserProfile();
        } else {
            accountGroup.setVisibility(View.GONE);
            guestGroup.setVisibility(View.VISIBLE);
            applyAccountState(null);
        }
    }

    /**
     * A null user means guest: premium status comes only from the local AppPreferences flag. With
     * a user, premium means UserService.isEnabled or an active subscription on the user.
     */
    public void applyAccountState(User user) {
        if (getContext() == null) {
            return;
        }
        if (user == null) {
            premiumCard.setVisibility(View.GONE);
            if(AppPreferences.isPremium(getContext())) {
                statusTitle.setText(R.string.active);
                statusSubtitle.setVisibility(View.GONE);
                premiumLink.setText(R.string.premium_page_title);
            } else {
                if(AppPreferences.isStatusSubtitleHidden(getContext())) {
                    statusSubtitle.setVisibility(View.GONE);
                }
                premiumLink.setText(R.string.upgrade_to_premium);
            }
            return;
        }
        if (UserService.isEnabled(getContext().getApplicationContext()) || user.activeSubscription != null) {
            statusTitle.setText(R.string.active);
            statusSubtitle.setVisibility(View.GONE);
            premiumLink.setText(R.string.premium_page_title);
            premiumCard.setVisibility(View.GONE);
        } else {
            premiumCard.setVisibility(View.VISIBLE);
            if(AppPreferences.isStatusSubtitleHidden(getContext())) {
                statusSubtitle.setVisibility(View.GONE);
            }
            premiumLink.setText(R.string.upgrade_to_premium);
        }
        // An active subscription always hides the premium card, whatever the branch above did. The
        // promo card shows only when that subscription is on account hold, so the user can reach
        // the store page.
        if (user.activeSubscription != null) {
            premiumCard.setVisibility(View.GONE);
            if (user.activeSubscription.isAccountHold) {
                // hold
                promoCard.setVisibility(View.VISIBLE);
            } else {
                promoCard.setVisibility(View.GONE);
            }
        } else {
            promoCard.setVisibility(View.GONE);
        }
    }

    public void loadUserProfile() {
        viewModel.loadPlan(new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The callback can fire after the fragment is detached, so the context is checked
                // before any view is touched. The email is shown when the user has no name.
                User user = (User) obj;
                if (getContext() == null) {
                    return;
                }
                if (user.hasName()) {
                    planNameView.setText(user.name);
                } else {
                    planNameView.setText(user.email);
                }
                user.loadAvatar(getContext(), planImage);
                applyAccountState(user);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the profile screen without an API key means the account is gone, so
        // refreshState switches to the guest layout. With a key still present, the profile is
        // reloaded.
        if (requestCode == 4687) {
            //returned from profile
            if (!UserService.hasApiKey(getContext())) {
                refreshState();
            } else {
                loadUserProfile();
            }
        } else if (requestCode == 8746) {
            // buy Premium
            loadUserProfile();
        } else if (requestCode == 4973) {
            refreshState();
        }
    }
}
