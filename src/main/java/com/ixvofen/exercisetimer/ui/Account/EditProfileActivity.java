/*
 * Lets a signed-in user view and edit their profile. When UserService returns the cached user,
 * bindProfile fills the form. saveProfile then writes the form back into that same User object and
 * passes it, along with any newly picked avatar bitmap, to updateProfile; the screen closes on
 * success. The avatar is chosen with Matisse after a storage-permission check and arrives in
 * onActivityResult, which stores it in selectedBitmap. The level is split across two toggles that
 * empty each other. Logout hands a flag back to the caller, and account deletion asks for the
 * password before logging out and resetting local data.
 */
package com.ixvofen.exercisetimer.ui.Account;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import app.fitness.User;

import java.util.List;

import api.UserService;
import app.callback.FailureCallback;
import app.callback.SuccessCallback;
import app.core.CircleBitmapTransform;
import app.drasalia.DataResetter;
import fonts.TypefaceLoader;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class EditProfileActivity extends AppCompatActivity
{
    Context context;
    Activity activity;
    Toolbar toolbar;
    TextInputLayout emailLayout;
    TextInputLayout nameLayout;
    TextInputLayout ageLayout;
    TextInputLayout weightLayout;
    MaterialButton saveButton;
    MaterialButton changePasswordButton;
    MaterialButton deleteAccountButton;
    MultiStateToggleButton firstLevelToggle;
    MultiStateToggleButton secondLevelToggle;
    MultiStateToggleButton genderToggle;
    MultiStateToggleButton unitToggle;
    CheckBox notificationsCheckBox;
    /**
     * Null until a picture is chosen in onActivityResult; saveProfile passes whatever it holds to
     * updateProfile.
     */
    Bitmap selectedBitmap; //the bitmap for the selected avatar
    RequestManager requestManager;
    RequestOptions requestOptions;
    /**
     * Set only by bindProfile and changed in place by saveProfile, so the edit is sent as the same
     * object that was loaded.
     */
    User currentUser;
    ImageView avatarView;
    Typeface iconTypeface;
    /**
     * Always all false and never written; passing it to setStates clears every button of a toggle,
     * which is how one level toggle is emptied when the other holds the choice.
     */
    final boolean[] toggleStates = new boolean[2];
    UserService userService;
    /**
     * Extra put into the result Intent by logout, so the screen that started this one with launch
     * can read it in its onActivityResult.
     */
    public static String ARG_LOGOUT = "arg_logout";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        activity = this;
        userService = new UserService(this);
        // Locks the screen to portrait, matching the picker's restrictOrientation below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.nav_profile));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The toolbar's up arrow acts as the back button, so it closes the screen without
                // saving.
                onBackPressed();
            }
        });
        nameLayout = findViewById(R.id.nameLayout);
        ageLayout = findViewById(R.id.ageLayout);
        saveButton = findViewById(R.id.save_button);
        emailLayout = findViewById(R.id.emailLayout);
        avatarView = findViewById(R.id.avatar_view);
        firstLevelToggle = findViewById(R.id.first_level_toggle);
        secondLevelToggle = findViewById(R.id.second_level_toggle);
        genderToggle = findViewById(R.id.gender_toggle);
        notificationsCheckBox = findViewById(R.id.notifications_check);
        weightLayout = findViewById(R.id.weightLayout);
        unitToggle = findViewById(R.id.unit_toggle);
        // The unit toggle starts on value 0, which saveProfile treats as kilograms, so the weight
        // is read in kilograms unless the user switches.
        unitToggle.setValue(0);

        requestManager = Glide.with(context);

        iconTypeface = TypefaceLoader.load(context);

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                saveProfile();
            }
        });

        changePasswordButton = findViewById(R.id.change_password_button);
        changePasswordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ChangePasswordActivity.launch(context);
            }
        });

        //Fetch profile
        userService.getCachedUser(new UserService.UserCallback()
        {
            // On failure nothing is bound: the fields stay blank and currentUser stays null, so
            // saveProfile does nothing.
            @Override
            public void onFailure(String message)
            {
            }

            @Override
            public void onSuccess(User user)
            {
                bindProfile(user);
            }
        });

        //Selecting a value in one toggle clears the other
        firstLevelToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener()
        {
            @Override
            public void onValueChanged(int value)
            {
                // Only the other toggle is cleared; the toggle that was tapped keeps the new
                // value, so at most one of the two holds a level.
                secondLevelToggle.setStates(toggleStates);
            }
        });
        secondLevelToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener()
        {
            @Override
            public void onValueChanged(int value)
            {
                firstLevelToggle.setStates(toggleStates);
            }
        });


        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When permission is missing, checkStoragePermission asks for it and returns
                // false, so the picker opens only on a later tap once access has been granted.
                if(!checkStoragePermission(activity)) return;
                // Opens the image picker for a single image with no camera capture; the result
                // comes back to onActivityResult under request code 1287.
                Matisse.from(activity)
                        .choose(MimeType.ofImage())
                        .countable(false)
                        .maxSelectable(1)
                        .capture(false)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageEngine(new GlideEngine())
                        .forResult(1287);
            }
        });

        //Handle deleting the user account
        deleteAccountButton = findViewById(R.id.delete_account_button);
        deleteAccountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The password is asked for again before deleteAccount is called; cancelling the
                // dialog does nothing.
                PasswordDialog.show(context, new PasswordDialog.Listener()
                {
                    @Override
                    public void onCancel(Object data)
                    {
                    }

                    @Override
                    public void onConfirm(Object result, String email, String password)
                    {
                        userService.deleteAccount(password, new FailureCallback()
                        {
                            @Override
                            public void onFailure(String message)
                            {
                                // A failed deletion only shows the server message, and the user
                                // stays signed in on this screen.
                                new AlertDialog.Builder(context).setTitle(R.string.error).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, null).show();
                            }

                            @Override
                            public void onSuccess(Object data)
                            {
                                new AlertDialog.Builder(context).setTitle(R.string.success_message)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        // Logout runs before local data is cleared, and the screen
                                        // closes only once clearAll reports success.
                                        userService.clearUser();
                                        new DataResetter(getApplication()).clearAll(new SuccessCallback()
                                        {
                                            @Override
                                            public void onSuccess(Object data)
                                            {
                                                finish();
                                            }
                                        });
                                    }
                                }).show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_logout)
        {
            // Handled here and reported as consumed; any other item falls through to the default
            // handling.
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void logout()
    {
        // The logout itself is left to the caller: this screen only returns RESULT_OK with
        // ARG_LOGOUT set to true, then closes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ARG_LOGOUT, true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    public static void launch(final Activity activity, int code)
    {
        // Without a stored API key there is no profile to edit, so the login welcome screen opens
        // instead and the caller gets no result for this request code.
        if (!UserService.hasApiKey(activity))
        {
            LoginWelcomeActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, EditProfileActivity.class);
        // Opened for a result so that logout can report back through the code the caller chose.
        activity.startActivityForResult(intent,code);
    }

    public void bindProfile(User user)
    {
        currentUser = user;

        nameLayout.getEditText().setText(user.name);
        emailLayout.getEditText().setText(user.email);
        notificationsCheckBox.setChecked(user.newsletter);
        // The getters return text for the age and weight fields, which saveProfile later parses
        // again.
        ageLayout.getEditText().setText(user.getAge());
        weightLayout.getEditText().setText(user.getWeight());
        genderToggle.setValue(user.getGender());

        // Levels 0 (not set) and 1 live in the first toggle and 2 upward in the second, shifted
        // by 2; for example level 3 selects value 1 of the second toggle.
        int level = user.getLevel();
        if(level <= 1){
            firstLevelToggle.setValue(level);
            secondLevelToggle.setStates(toggleStates);
        }else{
            firstLevelToggle.setStates(toggleStates);
            secondLevelToggle.setValue(level - 2);
        }

        //Load avatar
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .error(R.drawable.account_circle_outline)
                .placeholder(R.drawable.account_circle_outline);
        // The signature keys Glide's cache on the profile's update time. A newer dateUpdated
        // therefore loads the photo again even when the url has not changed, while an unchanged
        // profile can be served from cache.
        requestOptions = requestOptions.circleCrop().signature(new MediaStoreSignature("", user.dateUpdated.getTime(), 0));
        // With no photo url, the default outline drawable is loaded through the same options, so
        // it gets the same circle crop and size as a real photo.
        if(user.photoUrl == null) requestManager.load(R.drawable.account_circle_outline).apply(requestOptions).into(avatarView);
        else requestManager.load(user.photoUrl).apply(requestOptions).into(avatarView);
    }

    public void saveProfile()
    {
        if(context == null) return;
        // currentUser stays null until getCachedUser calls bindProfile, so tapping save before the
        // profile arrives does nothing.
        if(currentUser == null) return;
        // Each field is copied only when its layout has an EditText, so a missing field keeps the
        // loaded value instead of being blanked.
        if(nameLayout.getEditText() != null) currentUser.name = nameLayout.getEditText().getText().toString();
        if(emailLayout.getEditText() != null) currentUser.email = emailLayout.getEditText().getText().toString();
        if(ageLayout.getEditText() != null) currentUser.setAge(ageLayout.getEditText().getText().toString());
        currentUser.newsletter = notificationsCheckBox.isChecked();
        // An empty or non-numeric weight throws here and the whole block is skipped, leaving the
        // stored weight untouched rather than saving 0.
        try
        {
            double weight = 0f;
            // Weight is parsed as a plain double, with the unit read separately from unitToggle;
            // for example "72.5" with unit 0 sets 72.5 kilograms.
            if(weightLayout.getEditText() != null) weight = Double.parseDouble(weightLayout.getEditText().getText().toString());
            int unit = unitToggle.getValue();
            // Only units 0 (kg) and 1 (lb) are passed on; anything else, including no selection,
            // falls back to 0.
            if(unit != 0 && unit != 1) unit = 0; //default to kilograms
            currentUser.setWeight(weight, unit);
        }catch (Exception e){}

        // A value of -1 means the first toggle has nothing selected, so the choice is read from
        // the second toggle and shifted back by 2; second value 1 saves as level 3.
        int level = firstLevelToggle.getValue();
        if(level == -1){
            level = secondLevelToggle.getValue() + 2;
        }
        // If neither toggle is selected, the second toggle's value is added to 2; the stored level
        // then depends on what getValue returns for an empty toggle.
        currentUser.setLevel(level);

        currentUser.setGender(genderToggle.getValue());

        // The screen closes only after the server accepts the update. On failure the message is
        // shown as a toast and the edits stay on screen, so the user can try again.
        userService.updateProfile(currentUser, selectedBitmap, new FailureCallback()
        {
            @Override
            public void onFailure(String message)
            {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data)
            {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the avatar picker are handled here; a cancelled pick or empty data
        // leaves selectedBitmap as it was.
        if (resultCode == RESULT_OK && requestCode == 1287 && data != null)
        {
            List<Uri> mSelected = Matisse.obtainResult(data);
            if (mSelected == null) return;
            if (mSelected.size() == 0) return;
            // The picked image is decoded at 200 by 200, centre-cropped, the same size bindProfile
            // uses for the server photo.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(200, 200);
            Glide.with(activity)
                    .asBitmap()
                    .apply(options)
                    .load(mSelected.get(0))
                    .into(new SimpleTarget<Bitmap>()
                    {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                        {
                            // cropToCircle is given a mutable copy, and the circle it returns is
                            // what the user sees. selectedBitmap then points back to the square
                            // bitmap Glide delivered, which is the one saveProfile uploads.
                            selectedBitmap = bitmap.copy(bitmap.getConfig(), true);
                            CircleBitmapTransform processor = new CircleBitmapTransform();
                            avatarView.setImageBitmap(processor.cropToCircle(selectedBitmap));
                            selectedBitmap = bitmap;
                        }
                    });
        }
    }

    public static boolean checkStoragePermission(final Activity activity)
    {
        // When access is already granted, this returns true at once and shows nothing.
        if (ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_EXTERNAL_STORAGE))
            {
                // Explain to the user why we need the permission.
                new AlertDialog.Builder(activity).setTitle(R.string.message_storage_access_reqd).setMessage(R.string.message_storage_permission).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Request code 1245 is not used by this activity's onActivityResult; the
                        // user must tap the avatar again once access is granted.
                        ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 1245);
                    }
                }).create().show();
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 1245);
            }
            // False is returned whether the rationale dialog or the system request was shown, so
            // the caller never opens the picker in the same tap.
            return false;
        }
        else
        {
            return true;
        }
    }
}
