/*
 * Builds a title-less, cancelable dialog that fills the screen and shows the folder palette as a
 * four-column grid of colours. Tapping a colour marks it selected, passes its position to the
 * listener and closes the dialog; the close button only closes it. The constructor does all the
 * setup, so show() just displays the prepared dialog.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.workout.WorkoutStyles;
import exercise.ui.ColorAdapter;

import com.ixvofen.exercisetimer.R;

/**
 * The folder colour picker: the exercise colour picker's grid over the folder palette
 * (WorkoutStyles.folderColors, whose first entry is the default folder colour). The listener gets
 * the index into that palette.
 */
public class ColorPickerDialog {

    public interface ColorPickerListener {
        void onColorSelected(int position);
    }

    Dialog dialog;
    ColorAdapter colorAdapter;

    public ColorPickerDialog(Context context, final ColorPickerListener listener, int selectedIndex) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_colorpicker);
        // The transparent window background leaves only the layout's own drawing visible around
        // the grid.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The palette holds colour resource ids, which are resolved to colour ints here. The array
        // keeps the palette's order and length, so a grid position is also a palette index.
        int[] colors = new int[WorkoutStyles.folderColors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, WorkoutStyles.folderColors[i]);
        }
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        colorAdapter = new ColorAdapter(context, new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color, int position, View view) {
                // The tap's position is marked in the adapter before the listener sees it.
                colorAdapter.setSelectedColor(position);
                listener.onColorSelected(position);
                dialog.dismiss();
            }
        });
        colorAdapter.setColors(colors);
        // selectedIndex uses the same palette indexing, so it highlights that entry before any
        // tap.
        colorAdapter.setSelectedColor(selectedIndex);
        recyclerView.setAdapter(colorAdapter);
    }

    public void show() {
        dialog.show();
    }
}
