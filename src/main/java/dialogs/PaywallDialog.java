package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.ui.premium.PremiumActivity;

/**
 * Tells that a feature needs premium and offers the premium screen. The code (0-9) names the
 * feature: it picks the message and travels to PremiumActivity as its source.
 */
public class PaywallDialog {
    Context context;
    int source;

    public PaywallDialog(Context context, int source) {
        this.context = context;
        this.source = source;
    }

    public void show() {
        String[] messages = context.getResources().getStringArray(R.array.paywall_messages);
        String message = source >= 0 && source < messages.length ? messages[source] : context.getString(R.string.paywall_message_default);
        new AlertDialog.Builder(context)
                .setTitle(R.string.paywall_title)
                .setMessage(message)
                .setNegativeButton(R.string.paywall_not_now, null)
                .setPositiveButton(R.string.paywall_go_premium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPremium();
                    }
                })
                .show();
    }

    void openPremium() {
        PremiumActivity.start(context, source);
    }
}
