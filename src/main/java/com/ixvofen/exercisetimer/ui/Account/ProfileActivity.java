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

import model.UserProfile;

import java.util.List;

import account.AccountManager;
import callbacks.ResultCallback;
import app.callback.SuccessCallback;
import data.DataRepository;
import dialogs.MessageDialog;
import fonts.TypefaceLoader;
import image.BitmapProcessor;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class ProfileActivity extends AppCompatActivity
{
    Context context;
    Activity activity;
    Toolbar toolbar;
    TextInputLayout emailLayout;
    TextInputLayout nameLayout;
    TextInputLayout phoneLayout;
    TextInputLayout weightLayout;
    MaterialButton saveButton;
    MaterialButton changePasswordButton;
    MaterialButton deleteAccountButton;
    MultiStateToggleButton firstStateToggle;
    MultiStateToggleButton secondStateToggle;
    MultiStateToggleButton styleToggle;
    MultiStateToggleButton modeToggle;
    CheckBox notificationsCheckBox;
    Bitmap selectedBitmap; //the bitmap for the selected avatar
    RequestManager requestManager;
    RequestOptions requestOptions;
    UserProfile currentUser;
    ImageView avatarView;
    Typeface iconTypeface;
    /**
     * Always all false and never written; passing it to setStates clears every button of a toggle,
     * which is how one dashboard toggle is emptied when the other holds the choice.
     */
    final boolean[] toggleStates = new boolean[2];
    AccountManager accountManager;
    public static String ARG_LOGOUT = "arg_logout";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        activity = this;
        accountManager = new AccountManager(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.nav_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        nameLayout = findViewById(R.id.nameLayout);
        phoneLayout = findViewById(R.id.phoneEditLayout);
        saveButton = findViewById(R.id.save_button);
        emailLayout = findViewById(R.id.emailLayout);
        avatarView = findViewById(R.id.avatar_view);
        firstStateToggle = findViewById(R.id.first_state_toggle);
        secondStateToggle = findViewById(R.id.second_state_toggle);
        styleToggle = findViewById(R.id.style_toggle);
        notificationsCheckBox = findViewById(R.id.notifications_check);
        weightLayout = findViewById(R.id.weightLayout);
        modeToggle = findViewById(R.id.mode_toggle);
        modeToggle.setValue(0);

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
        accountManager.fetchProfile(new AccountManager.ProfileListener()
        {
            @Override
            public void onFailure(String message)
            {
            }

            @Override
            public void onProfile(UserProfile user)
            {
                bindProfile(user);
            }
        });

        //Selecting a value in one toggle clears the other
        firstStateToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener()
        {
            @Override
            public void onValueChanged(int value)
            {
                // Choosing in one toggle clears the other, so at most one of them is selected when
                // saveProfile reads them.
                secondStateToggle.setStates(toggleStates);
            }
        });
        secondStateToggle.setOnValueChangedListener(new ToggleButton.OnValueChangedListener()
        {
            @Override
            public void onValueChanged(int value)
            {
                firstStateToggle.setStates(toggleStates);
            }
        });


        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When permission is not yet granted this only asks for it and returns, so the
                // picker opens on a later tap once access is granted.
                if(!checkStoragePermission(activity)) return;
                dc.a_2.c(activity)
                        .a(dc.b_2.m())
                        .a(false)
                        .d(1)
                        .f(false)
                        .e(1)
                        .c(new fc.a_2())
                        .b(1287);
            }
        });

        //Handle deleting the user account
        deleteAccountButton = findViewById(R.id.delete_account_button);
        deleteAccountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PasswordDialog.show(context, new PasswordDialog.Listener()
                {
                    @Override
                    public void onCancel(Object data)
                    {
                    }

                    @Override
                    public void onConfirm(Object result, String email, String password)
                    {
                        accountManager.deleteAccount(password, new ResultCallback()
                        {
                            @Override
                            public void onFailure(String message)
                            {
                                MessageDialog.show(context, getString(R.string.error), message, new MessageDialog.Listener()
                                {
                                    @Override
                                    public void onClose(Object data)
                                    {

                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Object data)
                            {
                                // The account cleanup waits until the user closes the success
                                // message.
                                MessageDialog.show(context, getString(R.string.success_message), null, new MessageDialog.Listener()
                                {
                                    @Override
                                    public void onClose(Object data)
                                    {
                                        // Logout runs before local data is cleared, and the screen
                                        // closes only once clearData reports success.
                                        accountManager.logout();
                                        new DataRepository(getApplication()).clearData(new SuccessCallback()
                                        {
                                            @Override
                                            public void onSuccess(Object data)
                                            {
                                                finish();
                                            }
                                        });
                                    }
                                });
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
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The caller, which started this screen through launch(), receives RESULT_OK with ARG_LOGOUT
     * set to true and handles the sign-out itself.
     */
    public void logout()
    {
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

    /**
     * Users who are not logged in go to the login welcome screen instead, and no result with this
     * code comes back to the caller.
     */
    public static void launch(final Activity activity, int code)
    {
        if (!AccountManager.isLoggedIn(activity))
        {
            LoginWelcomeActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivityForResult(intent,code);
    }

    public void bindProfile(UserProfile user)
    {
        currentUser = user;

        nameLayout.getEditText().setText(user.name);
        emailLayout.getEditText().setText(user.email);
        notificationsCheckBox.setChecked(user.notificationsEnabled);
        phoneLayout.getEditText().setText(user.getPhone());
        weightLayout.getEditText().setText(user.getWeightText());
        styleToggle.setValue(user.getStyle());

        // Dashboard options 0 and 1 live in the first toggle and 2 upward in the second, shifted
        // by 2; for example option 3 selects value 1 of the second toggle.
        int dashboardOption = user.getDashboardOption();
        if(dashboardOption <= 1){
            firstStateToggle.setValue(dashboardOption);
            secondStateToggle.setStates(toggleStates);
        }else{
            firstStateToggle.setStates(toggleStates);
            secondStateToggle.setValue(dashboardOption - 2);
        }

        //Load avatar
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .error(R.drawable.account_circle_outline)
                .placeholder(R.drawable.account_circle_outline);
        requestOptions = RequestOptions.circleCropTransform().signature(new MediaStoreSignature("", user.updatedAt.getTime(), 0));
        // With no avatar URL the default account drawable is loaded, so the view never keeps a
        // previous user's image.
        if(user.avatarUrl == null) requestManager.load(R.drawable.account_circle_outline).apply(requestOptions).into(avatarView);
        else requestManager.load(user.avatarUrl).apply(requestOptions).into(avatarView);
    }

    public void saveProfile()
    {
        if(context == null) return;
        // currentUser stays null until fetchProfile calls bindProfile, so tapping save before the
        // profile arrives does nothing.
        if(currentUser == null) return;
        if(emailLayout.getEditText() != null) currentUser.email = emailLayout.getEditText().getText().toString();
        if(phoneLayout.getEditText() != null) currentUser.setPhone(phoneLayout.getEditText().getText().toString());
        currentUser.notificationsEnabled = notificationsCheckBox.isChecked();
        // An empty or non-numeric weight throws here and the whole block is skipped, leaving the
        // stored weight and mode untouched rather than saving 0.
        try
        {
            double weight = 0f;
            if(weightLayout.getEditText() != null) weight = Double.parseDouble(weightLayout.getEditText().getText().toString());
            int mode = modeToggle.getValue();
            // Only modes 0 and 1 are passed on; anything else, including no selection, falls back
            // to 0.
            if(mode != 0 && mode != 1) mode = 0; //default to the first mode
            currentUser.setWeight(weight, mode);
        }catch (Exception e){}

        // A value of -1 means the first toggle has nothing selected, so the choice is read from
        // the second toggle and shifted back by 2; second value 1 saves as option 3.
        int dashboardOption = firstStateToggle.getValue();
        if(dashboardOption == -1){
            dashboardOption = secondStateToggle.getValue() + 2;
        }
        currentUser.setDashboardOption(dashboardOption);

        currentUser.setStyle(styleToggle.getValue());

        // selectedBitmap is null unless an image was picked in this session.
        accountManager.updateProfile(currentUser, selectedBitmap, new ResultCallback()
        {
            @Override
            public void onFailure(String message)
            {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data)
            {
                // The screen closes only after the server accepts the update; on failure it stays
                // open with the entered values so the user can retry.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1287 must match the request code passed when the picker is opened from the avatar click.
        if (resultCode == RESULT_OK && requestCode == 1287 && data != null)
        {
            List<Uri> mSelected = dc.a_2.f(data);
            // A null or empty selection leaves the current avatar and selectedBitmap unchanged;
            // only the first picked item is used.
            if (mSelected == null) return;
            if (mSelected.size() == 0) return;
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
                            // The preview shows a processed copy, while selectedBitmap is left
                            // pointing at the unprocessed bitmap that saveProfile passes to
                            // updateProfile.
                            selectedBitmap = bitmap.copy(bitmap.getConfig(), true);
                            BitmapProcessor processor = new BitmapProcessor();
                            avatarView.setImageBitmap(processor.process(selectedBitmap));
                            selectedBitmap = bitmap;
                        }
                    });
        }
    }

    /**
     * Returns true only if READ_EXTERNAL_STORAGE is already granted; otherwise it starts a request
     * with code 1245, showing the rationale dialog first when the platform asks for one, and
     * returns false.
     */
    public static boolean checkStoragePermission(final Activity activity)
    {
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
                        ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 1245);
                    }
                }).create().show();
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE}, 1245);
            }
            return false;
        }
        else
        {
            return true;
        }
    }
}
