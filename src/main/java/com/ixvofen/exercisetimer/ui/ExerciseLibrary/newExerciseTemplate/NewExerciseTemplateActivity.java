/*
 * Screen for creating or editing an exercise template: it collects a name, description, MET value,
 * image and one choice each from an equipment grid and a body-part grid, then saves through
 * NewExerciseTemplateViewModel. The static launchers send users without an API key to the login
 * screen; otherwise they pass an existing id, a prefilled name or nothing, and onCreate reads
 * those extras to pick loadById, createFromName or createNew. The view model answers only through
 * the TemplateCallbacks object installed in onCreate, which must be assigned before any load
 * starts because createNew and createFromName call it straight away. On a successful save the
 * activity finishes with RESULT_OK and the new exercise id.
 */
package com.ixvofen.exercisetimer.ui.ExerciseLibrary.newExerciseTemplate;

import api.UserService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.fitness.Exercise;
import app.model.workout.BodyPart;
import app.model.workout.Equipment;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.Account.LoginWelcomeActivity;
import com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio.ExerciseIconActivity;

import java.util.List;

import dialogs.DialogHelper;
import dialogs.LoadingDialog;
import dialogs.NumberPickerDialog;

public class NewExerciseTemplateActivity extends AppCompatActivity {

    EditText nameInput;
    ImageView iconView;
    TextView countText;
    MaterialButton saveButton;
    LoadingDialog loadingDialog;
    Activity activity;
    Toolbar toolbar;
    private RecyclerView iconRecycler, templateRecycler;
    public IconAdapter iconAdapter;
    public TemplateAdapter templateAdapter;
    NewExerciseTemplateViewModel viewModel;
    EditText descriptionInput;
    /**
     * Request code used both to launch the image picker and to recognize its reply in
     * onActivityResult.
     */
    static int REQUEST_ICON_PICK = 8467;

    /**
     * For callers that want the saved id back; onSaved puts it in the result intent under
     * "arg_exercise_id".
     */
    public static void startForResult(Activity activity, String name, int request) {
        if (!UserService.hasApiKey(activity)) {
            LoginWelcomeActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, NewExerciseTemplateActivity.class);
        intent.putExtra("template-name", name);
        activity.startActivityForResult(intent, request);
    }

    public static void start(Context context) {
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, NewExerciseTemplateActivity.class);
        context.startActivity(intent);
    }

    public static void startWithId(Context context, long id) {
        if (!UserService.hasApiKey(context)) {
            LoginWelcomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, NewExerciseTemplateActivity.class);
        intent.putExtra("template-id", id);
        context.startActivity(intent);
    }

    /**
     * The key is checked again at save time; without one only a message is shown and nothing is
     * sent.
     */
    public void saveTemplate() {
        if (!UserService.hasApiKey(activity)) {
            DialogHelper.showMessageRes(activity, R.string.need_login_to_continue);
            return;
        }
        // The dialog and the disabled button stay until onSaved or onError, so a second tap cannot
        // start another save meanwhile.
        loadingDialog.show();
        saveButton.setEnabled(false);
        // The body-part grid feeds bodypartId and the equipment grid feeds equipmentId; an add
        // tile left selected passes null for that field.
        viewModel.save(nameInput.getText().toString(), templateAdapter.getSelectedId(), iconAdapter.getSelectedId(), descriptionInput.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current image unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_ICON_PICK) {
            // A successful reply without the URL extra clears the image through setIcon(null).
            if (data.hasExtra("arg_icon_url")) {
                String iconUrl = data.getStringExtra("arg_icon_url");
                viewModel.setIcon(iconUrl);
            } else {
                viewModel.setIcon(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exercise);
        viewModel = ViewModelProviders.of(this).get(NewExerciseTemplateViewModel.class);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_template);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // template is null until a load has finished, e.g. while loadById is still waiting
                // or after it failed, and save reads it.
                if (viewModel.template == null) return;
                saveTemplate();
            }
        });
        String title = getString(R.string.exercise_name);
        title = AppUtils.capitalizeWords(title);
        ((TextView) findViewById(R.id.label_text_view)).setText(title);

        //intensity picker
        countText = findViewById(R.id.count_text_view);
        // Underlined to show that the MET value can be tapped.
        countText.setPaintFlags(countText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current value, which getSelectedType gives as 3 when
                // none is set; the chosen number goes both to the label and to the template.
                NumberPickerDialog dialog = new NumberPickerDialog(activity, new NumberPickerDialog.NumberListener() {
                    @Override
                    public void onValueSelected(int number) {
                        countText.setText(getString(R.string.met_short, number));
                        viewModel.setType(number);
                    }
                }, viewModel.getSelectedType());
                dialog.show();
            }
        });
        nameInput = findViewById(R.id.name_input);
        descriptionInput = findViewById(R.id.description_input);
        iconView = findViewById(R.id.icon_view);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked image comes back through onActivityResult under REQUEST_ICON_PICK.
                ExerciseIconActivity.start(activity, REQUEST_ICON_PICK);
            }
        });
        loadingDialog = new LoadingDialog(activity, getString(R.string.please_wait));
        //category list
        iconRecycler = findViewById(R.id.icon_list);
        // Two rows that scroll sideways; the body-part grid below uses the same layout.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        iconRecycler.setLayoutManager(mLayoutManager);

        iconAdapter = new IconAdapter(this, new IconAdapter.OnIconClickListener() {

            @Override
            public void onItemClick(Equipment item, int position) {
                // Any tap, the add tile included, just moves the highlight; a highlighted position
                // 0 later saves as no equipment.
                iconAdapter.setSelectedPosition(position);
            }
        });
        iconRecycler.setAdapter(iconAdapter);

        templateRecycler = findViewById(R.id.template_list);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        templateRecycler.setLayoutManager(mLayoutManager2);

        templateAdapter = new TemplateAdapter(this, new TemplateAdapter.OnTemplateClickListener() {

            @Override
            public void onItemClick(BodyPart item, int position) {
                // Same as the equipment grid: position 0 later saves as no body part.
                templateAdapter.setSelectedPosition(position);
            }
        });
        templateRecycler.setAdapter(templateAdapter);

        //callbacks
        viewModel.callbacks = new NewExerciseTemplateViewModel.TemplateCallbacks() {
            @Override
            public void onTemplateLoaded(Exercise template) {
                if (activity == null)
                    return;
                // The lists may still be empty here, so an id that is not found selects the add
                // tile; onIconsLoaded and onTemplatesLoaded select again once the items arrive.
                iconAdapter.selectById(template.equipmentId);
                templateAdapter.selectById(template.bodypartId);
                nameInput.setText(template.name);
                descriptionInput.setText(template.instructions);
                countText.setText(getString(R.string.met_short, template.met));
                // A missing or empty image URL shows the default dumbbell drawable.
                if (template.imgUrl != null && template.imgUrl.length() > 0) {
                    Glide.with(activity).load(template.imgUrl).into(iconView);
                } else {
                    iconView.setImageResource(R.drawable.ic_dumbbell);
                }
            }

            @Override
            public void onIconsLoaded(List icons, Long selectedId) {
                // setItems runs first because selectById searches the items the adapter currently
                // holds.
                iconAdapter.setItems(icons);
                iconAdapter.selectById(selectedId);
            }

            @Override
            public void onTemplatesLoaded(List templates, Long selectedId) {
                templateAdapter.setItems(templates);
                templateAdapter.selectById(selectedId);
            }

            @Override
            public void onIconChanged(String url) {
                if (activity == null)
                    return;
                // Same fallback as in onTemplateLoaded: no URL shows the default drawable.
                if (url != null && url.length() > 0) {
                    Glide.with(activity).load(url).into(iconView);
                } else {
                    iconView.setImageResource(R.drawable.ic_dumbbell);
                }
            }

            @Override
            public void onError(String message) {
                // Undoes what saveTemplate set up, so the user can retry after reading the
                // message.
                saveButton.setEnabled(true);
                loadingDialog.dismiss();
                DialogHelper.showMessage(activity, message);
            }

            @Override
            public void onSaved(Long id) {
                saveButton.setEnabled(true);
                loadingDialog.dismiss();
                Intent intent = new Intent();
                // The extra is added only for a non-null id, so callers check for it before
                // reading.
                if (id != null)
                    intent.putExtra("arg_exercise_id", id);
                setResult(RESULT_OK, intent);
                finish();
            }


        };

        // An id takes precedence over a name when both extras are present.
        if (getIntent().hasExtra("template-id")) {
            // The default 0 is never used, since the extra is known to exist here.
            long templateId = getIntent().getLongExtra("template-id", 0);
            viewModel.loadById(templateId);
        } else if (getIntent().hasExtra("template-name")) {
            String name = getIntent().getStringExtra("template-name");
            viewModel.createFromName(name);
        } else {
            viewModel.createNew();
        }

    }
}
