/*
 * Shows a bottom sheet with a title, a message, a fixed icon and an optional image loaded from a
 * URL. The constructor builds the dialog through init and display shows it; show does both in one
 * call. With a null context nothing is built, dialog stays null, and display and dismiss do
 * nothing.
 */
package app.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvofen.exercisetimer.R;

public class InfoDialog {
    Context context;
    TextView titleView;
    ImageView imageView;
    ImageView iconView;
    TextView messageView;
    BottomSheetDialog dialog;

    public InfoDialog(Context context_, String title_, String imageUrl, String message_){
        if (context_ == null) return;
        context = context_;

        init(title_, imageUrl, message_);
    }

    public void dismiss(){
        try{
            if (context == null) return;
            // Only dismisses a dialog that is showing; any exception is printed and swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void init(String title, String imageUrl, String message){
        if (context == null) return;
        // Builds a fresh dialog on each call and replaces the views held in the fields.
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_info);
        dialog.getBehavior().disableShapeAnimations();
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        imageView = (ImageView) dialog.findViewById(R.id.image);
        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        messageView = (TextView) dialog.findViewById(R.id.message);

        iconView.setImageResource(R.drawable.ic_exp);
        messageView.setText(message);
        titleView.setText(title);

        // A null or empty URL hides the image view; otherwise Glide loads the image and falls back
        // to the ic_exp drawable on error.
        if(imageUrl != null && imageUrl.length() > 0) {
            ((RequestBuilder) Glide.with(context).load(imageUrl).error(R.drawable.ic_exp)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument order differs from the constructor: here message comes before imageUrl, and the
     * two are swapped back on the call.
     */
    public static void show(Context context_, String title_, String message_, String imageUrl) {

        InfoDialog dialog = new InfoDialog(context_, title_, imageUrl, message_);
        dialog.display();
    }

    public void display() {
        if (dialog != null)
            dialog.show();
    }
}
