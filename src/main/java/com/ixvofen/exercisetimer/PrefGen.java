/*
 * Builds a settings screen row by row inside a given LinearLayout and stores every setting as an
 * int in the app's default SharedPreferences. The static init method must run first: it stores the
 * context and opens the preferences that every load and save goes through, and the constructor
 * only takes its parent and activity when that context is set. Each add method inflates a row,
 * wires its click or toggle handler, appends one entry to each of four parallel lists, and returns
 * this so calls can be chained. refresh walks those lists to reload rows from stored values, and
 * booleans are kept as 1 or 0.
 */
package com.ixvofen.exercisetimer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class PrefGen {
    /**
     * Row kinds recorded in types; refresh branches on them and leaves TITLE and DESCRIPTION rows
     * untouched.
     */
    final int SWITCH = 0, TITLE = 1, OPEN_INTENT = 2, INTEGER_INPUT = 3, DESCRIPTION = 4;
    static SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Shared by all instances and by the static helpers; it is null until init runs, so any load
     * or save before that throws a NullPointerException.
     */
    static SharedPreferences preferences;
    /**
     * types, prefKeys, views and renderListeners are parallel: every add method appends exactly
     * one entry to each, so index i in all four describes the i-th row added, with null where a
     * row has no key, view or listener.
     */
    ArrayList<Integer> types = new ArrayList<>();
    ArrayList<String> prefKeys = new ArrayList<>();
    ArrayList<View> views = new ArrayList<>();
    ArrayList<RenderListener> renderListeners = new ArrayList<>();
    /**
     * Static and set by init; resource lookups, intent starts and the font load all go through it.
     */
    static Context context;
    LinearLayout parent;
    Activity activity;
    Typeface RobotoMedium;

    /**
     * Set to true by refresh around setChecked, so the switch listener neither calls back nor
     * saves while the screen only mirrors stored values.
     */
    Boolean disable = false;


    static {
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


            }
        };
    }

    /**
     * Without a prior init call this only logs an error, and parent, activity and the font stay
     * null, so init must come first.
     */
    public PrefGen(Activity activity, LinearLayout container) {

        if (context != null) {
            this.parent = container;
            this.activity = activity;
            // The font is loaded from the static context's assets; addSubHeader applies it to
            // titles.
            RobotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        } else {
            Log.e("exercise timer", "PrefGen not initialised in Application. Call init()");
        }

    }

    public static void init(Context appContext) {
        context = appContext;
        System.out.println("init");
        // Preferences come from the application context, so they are not tied to whichever
        // activity called init.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        preferences.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * The switch's checked state is not loaded here; it shows the stored value only after refresh
     * runs.
     */
    public PrefGen addSwitch(String title, final String prefKey, final PreferenceChangedListener preferenceChangedListener) {
        final View item = activity.getLayoutInflater().inflate(R.layout.switch_item, null);
        final Switch switch_switch = (Switch) item.findViewById(R.id.switch_switch);
        switch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // disable is true only inside refresh, so updates made there skip both the
                // callback and the write.
                if (!disable) {
                    // The callback runs before the save below, so reading prefKey inside it still
                    // returns the previous value.
                    if (preferenceChangedListener != null) {
                        preferenceChangedListener.onChange(switch_switch, switch_switch.isChecked());
                    }
                    // Stored as 1 for on and 0 for off; isPrefOn later treats only 1 as on.
                    if (isChecked) {
                        save_localpref(1, prefKey);
                    } else {
                        save_localpref(0, prefKey);
                    }
                }
            }
        });
        TextView switch_title = (TextView) item.findViewById(R.id.switch_title);
        switch_title.setText(title);

        types.add(SWITCH);
        prefKeys.add(prefKey);
        views.add(switch_switch);
        // Switches never get a render listener, but the null keeps the four lists aligned.
        renderListeners.add(null);

        parent.addView(item);
        return this;
    }

    /**
     * Same row with no change callback; the value is still saved on every toggle.
     */
    public PrefGen addSwitch(String title, final String prefKey) {
        addSwitch(title, prefKey, null);
        return this;
    }

    /**
     * Resolves the string resource through the static context, then delegates to the String
     * version.
     */
    public PrefGen addSubHeader(int title) {
        return addSubHeader(context.getResources().getString(title));
    }

    public PrefGen addSubHeader(String title) {
        final View item = activity.getLayoutInflater().inflate(R.layout.title_item, null);
        TextView titleView = (TextView) item.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setTypeface(RobotoMedium);

        types.add(TITLE);
        // Titles keep no key, view or listener, so refresh passes over them.
        prefKeys.add(null);
        views.add(null);
        renderListeners.add(null);

        parent.addView(item);
        return this;
    }

    public PrefGen addDescription(int description) {
        return addDescription(context.getResources().getString(description));
    }

    public PrefGen addDescription(String description) {
        final View item = activity.getLayoutInflater().inflate(R.layout.description_item, null);
        TextView descriptionView = (TextView) item.findViewById(R.id.description);
        descriptionView.setText(description);

        types.add(DESCRIPTION);
        prefKeys.add(null);
        views.add(null);
        renderListeners.add(null);

        parent.addView(item);
        return this;
    }

    public PrefGen addOpenIntent(int title, int subtitle, Class<?> cls, RenderListener renderListener) {
        return addOpenIntent(context.getResources().getString(title), context.getResources().getString(subtitle), cls, renderListener);
    }

    public PrefGen addOpenIntent(int title, int subtitle, Class<?> cls) {
        return addOpenIntent(context.getResources().getString(title), context.getResources().getString(subtitle), cls, null);
    }

    public PrefGen addOpenIntent(String title, String subtitle, final Class<?> cls, RenderListener renderListener) {
        final View item = activity.getLayoutInflater().inflate(R.layout.open_intent_item, null);
        TextView titleView = (TextView) item.findViewById(R.id.title);
        titleView.setText(title);
        TextView subtitleView = (TextView) item.findViewById(R.id.subtitle);
        subtitleView.setText(subtitle);
        LinearLayout layout = (LinearLayout) item.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the static context rather than from the activity;
                // FLAG_ACTIVITY_NEW_TASK lets that start succeed when the context is not an
                // activity.
                Intent intent = new Intent(context, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Rendered once here so the subtitle is set on first display, and again on every refresh.
        if (renderListener != null) {
            renderListener.onRender(subtitleView);
        }

        types.add(OPEN_INTENT);
        prefKeys.add(null);
        // The subtitle view, not the whole row, is stored, so refresh hands that same view back to
        // the render listener.
        views.add(subtitleView);
        renderListeners.add(renderListener);

        parent.addView(item);
        return this;
    }

    public PrefGen addIntegerInput(int title, final int dialogTitle, final int dialogText, final int dialogHint, final String prefKey, final RenderListener renderListener) {
        return addIntegerInput(context.getResources().getString(title),
                context.getResources().getString(dialogTitle),
                context.getResources().getString(dialogText),
                context.getResources().getString(dialogHint), prefKey, renderListener);
    }

    public PrefGen addIntegerInput(String title, final String dialogTitle, final String dialogText, final String dialogHint, final String prefKey, final RenderListener renderListener) {
        final View item = activity.getLayoutInflater().inflate(R.layout.integer_item, null);
        TextView titleView = (TextView) item.findViewById(R.id.title);
        titleView.setText(title);
        final TextView subtitleView = (TextView) item.findViewById(R.id.subtitle);
        // Shows the stored int, or 0 when the key was never saved; a render listener may overwrite
        // this text just below.
        subtitleView.setText(load_localpref(prefKey) + "");
        LinearLayout layout = (LinearLayout) item.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(activity)
                        .title(dialogTitle)
                        .content(dialogText)
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input(dialogHint, load_localpref(prefKey) + "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // parseInt throws on empty text or on a number beyond int range,
                                // for example 99999999999; the exception is printed and the stored
                                // value stays as it was.
                                try {
                                    save_localpref(Integer.parseInt(input.toString()), prefKey);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Reloads from preferences rather than using the input, so the row
                                // shows whatever is stored when the dialog closes, whether or not
                                // a value was saved.
                                subtitleView.setText(load_localpref(prefKey) + "");
                                if (renderListener != null) {
                                    renderListener.onRender(subtitleView);
                                }
                            }
                        })
                        .show();
            }
        });
        if (renderListener != null) {
            renderListener.onRender(subtitleView);
        }

        types.add(INTEGER_INPUT);
        prefKeys.add(prefKey);
        views.add(subtitleView);
        renderListeners.add(renderListener);

        parent.addView(item);
        return this;
    }

    /**
     * Does nothing if init never ran. Switch rows take their stored value, integer rows get their
     * number text and then their render listener, and open-intent rows only re-render.
     */
    public void refresh() {
        if (context != null) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i) == SWITCH) {
                    disable = true;
                    ((Switch) views.get(i)).setChecked(load_localpref(prefKeys.get(i)) == 1);
                    disable = false;
                } else if (types.get(i) == INTEGER_INPUT) {
                    ((TextView) views.get(i)).setText(load_localpref(prefKeys.get(i)) + "");
                    if (renderListeners.get(i) != null) {
                        renderListeners.get(i).onRender((TextView) views.get(i));
                    }
                } else if (types.get(i) == OPEN_INTENT) {
                    if (renderListeners.get(i) != null) {
                        renderListeners.get(i).onRender(views.get(i));
                    }
                }
            }
        }

    }


    /**
     * Static helpers for code without a PrefGen instance; they use the same preferences and key
     * prefix as the rows, so init must already have run.
     */
    public static boolean isPrefOn(String identifer, Context context) {
        return load_localpref(identifer) == 1;
    }

    public static int loadPref(String identifer, Context context) {
        return load_localpref(identifer);
    }

    public static void setPref(String identifer, int integer, Context context) {
        save_localpref(integer, identifer);
    }

    public static void setPref(String identifer, boolean setTo, Context context) {
        save_localpref(setTo ? 1 : 0, identifer);
    }


    /**
     * Instance versions of the static helpers above, giving the same results.
     */
    public boolean isPrefOn(String identifer) {
        return load_localpref(identifer) == 1;
    }

    public int loadPref(String identifer) {
        return load_localpref(identifer);
    }

    public void setPref(String identifer, int integer) {
        save_localpref(integer, identifer);
    }

    public void setPref(String identifer, boolean setTo) {
        save_localpref(setTo ? 1 : 0, identifer);
    }

    private static int load_localpref(String identifer) {
        // Keys are stored with a pref prefix, so a prefKey of sound is saved under prefsound; a
        // missing key reads as 0.
        int score = preferences.getInt("pref" + identifer, 0);
        return score;
    }

    private static void save_localpref(int pref, String identifer) {
        final SharedPreferences.Editor hiscores_editor = preferences.edit();
        hiscores_editor.putInt("pref" + identifer, pref);

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // load made right after this call already sees the new value.
        hiscores_editor.apply();
        System.out.println("saved");
    }


}
