/*
 * Inflates the tab, then starts a CoachLoader load. When a result arrives and the fragment still
 * has its activity, showMessages draws it on the UI thread. showMessages rebuilds the list from
 * the CoachState's memberWorkouts, one text row per CoachMessage, and shows the empty text when
 * there are none. Tapping a row whose message has a link opens that link with a view intent.
 */
package app.coach;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvofen.exercisetimer.R;

import app.callback.SuccessCallback;
import app.core.Resource;
import app.fitness.CoachMessage;
import app.fitness.CoachState;
import app.sync.CoachLoader;

/**
 * Coach tab of the coach screen: the coach's message and the notes the coach left on the
 * member's workouts; a note with a link opens it.
 */
public class CoachTabFragment extends Fragment {
    LinearLayout messageList;
    TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coach_tab, container, false);
        messageList = view.findViewById(R.id.coach_message_list);
        emptyText = view.findViewById(R.id.coach_empty_text);
        // The callback can arrive after the fragment has left its activity, or with no data, so it
        // checks both before touching any views.
        new CoachLoader(requireActivity().getApplication()).load(false, new SuccessCallback<Resource<CoachState>>() {
            @Override
            public void onSuccess(final Resource<CoachState> result) {
                if (getActivity() == null || result == null || result.data == null) {
                    return;
                }
                // The thread the loader calls back on is not fixed here, and showMessages changes
                // views, so the work is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessages(result.data);
                    }
                });
            }
        });
        return view;
    }

    void showMessages(CoachState coach) {
        // Existing rows are removed first, so a second result replaces the list instead of adding
        // to it.
        messageList.removeAllViews();
        emptyText.setVisibility(coach.memberWorkouts.isEmpty() ? View.VISIBLE : View.GONE);
        for (final CoachMessage message : coach.memberWorkouts) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_coach_message, messageList, false);
            row.setText(message.text);
            // Rows without a link get no click listener and do nothing when tapped.
            if (message.link != null) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Uri.parse accepts any text; when no installed app handles the
                            // intent, the ActivityNotFoundException is caught.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.link)));
                        } catch (ActivityNotFoundException e) {
                            // no installed app can open this link; leave the note as it is
                        }
                    }
                });
            }
            messageList.addView(row);
        }
    }
}
