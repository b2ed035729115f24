/*
 * Builds a dialog of color swatches in a four-column grid, with the given index checked at the
 * start. Tapping a swatch reports its position, not its color value, to the listener and closes
 * the dialog; the close button only dismisses. The whole dialog is built in the constructor, and
 * show and dismiss just pass through to it.
 */
package exercise.ui;

import app.config.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;

public class ColorPickerDialog {
    Dialog dialog;
    Context context;
    ColorAdapter colorAdapter;
    RecyclerView recyclerView;
    TextView titleView;
    ImageView closeButton;
    OnColorSelectedListener listener;
    int selected;

    public interface OnColorSelectedListener {
        void onColorSelected(int index);
    }

    public ColorPickerDialog(Context context, OnColorSelectedListener listener, int selectedIndex) {
        // With a null context the constructor returns at once and every field stays unset.
        if (context == null) return;
        selected = selectedIndex;
        this.context = context;
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_colorpicker);
        // A transparent window background and MATCH_PARENT size leave the layout's own views as
        // the only visible part.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //Close
        closeButton = dialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //Grid of colors
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(context, new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color, int position, View view) {
                applySelection();
                listener.onColorSelected(position);
                dismiss();
            }
        });
        // Colors come from the app's primary palette, and their order fixes the index reported
        // back.
        colorAdapter.setColors(AppUtils.getPrimaryColors(context));
        recyclerView.setAdapter(colorAdapter);

        titleView = dialog.findViewById(R.id.titleView);

        // Runs after the adapter is set up, since applySelection writes into colorAdapter.
        applySelection();
    }


    /**
     * Marks the stored index, a field set only in the constructor.
     */
    private void applySelection() {
        colorAdapter.setSelectedColor(selected);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
