/*
 * Drives the coach flow against a local backend. The static helpers call and account turn
 * callback-based api requests into blocking calls that fail the test on error, and
 * ProfileActivityTest uses them too. next and dialogAfter wait for the next started screen or a
 * newly shown dialog. The main test joins a coach by invite code, submits the questionnaire,
 * checks the coach screen and sends two chat messages, while a second test taps like on a chat
 * opened without data.
 */
package com.ixvofen.exercisetimer.ui.coach.chat;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import api.UserService;

import app.callback.FailureCallback;
import app.fitness.User;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;
import com.ixvofen.exercisetimer.ui.coach.CoachActivity;
import com.ixvofen.exercisetimer.ui.coach.onboarding.CoachOnboardingActivity;
import com.ixvofen.exercisetimer.ui.coach.onboarding.JoinCoachActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Joining a coach by invite code, the questionnaire, the coach screen with its calendar, and the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /** Runs a request of the app's api classes; returns what it succeeded with. */
    public static Object call(Consumer<FailureCallback> request) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(new FailureCallback() {
            @Override
            public void onFailure(String msg) {
                // The prefix tells failures apart from successes in the shared reference.
                done.set("!" + msg);
            }

            @Override
            public void onSuccess(Object result) {
                // A null success becomes "ok" so the reference is set and the wait can end.
                done.set(result == null ? "ok" : result);
            }
        });
        await(() -> done.get() != null);
        // The stored value is the assertion message, so a failure shows the server's text.
        assertFalse(String.valueOf(done.get()), String.valueOf(done.get()).startsWith("!"));
        return done.get();
    }

    /** Registers and logs in a new account; returns its user. */
    public static User account(UserService users, String email) throws InterruptedException {
        User user = new User();
        user.email = email;
        user.phone = "secret1";
        call(done -> users.register(user, done));
        return (User) call(done -> users.login(user, done));
    }

    /** Waits for the next screen the app starts. */
    static Intent next(Activity screen) throws InterruptedException {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Waits until the latest dialog differs by identity from before, which may be null for the
     * first dialog, and returns it as an AlertDialog.
     */
    static AlertDialog dialogAfter(Dialog before) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void joinsACoachByInviteCodeAndChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestSupport.startBackend();
        // This account is the one logged in for the rest of the test.
        account(new UserService(app), "dee@example.com");

        // A wrong code is refused; the coach's code (typed in lower case) asks to connect.
        JoinCoachActivity join = Robolectric.buildActivity(JoinCoachActivity.class).setup().get();
        EditText code = join.findViewById(R.id.code);
        // An unknown code shows a dialog with the refusal message.
        code.setText("nocoach");
        join.findViewById(R.id.join_via_code_btn).performClick();
        AlertDialog refused = dialogAfter(null);
        assertEquals("This invite code is not valid.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The accepted code is typed in lower case.
        code.setText("kimfit");
        join.findViewById(R.id.join_via_code_btn).performClick();
        // Passing the refusal dialog makes the wait skip it; the new dialog's positive button
        // confirms the connection.
        dialogAfter(refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The questionnaire is sent and answered by the coach.
        CoachOnboardingActivity questionnaire = Robolectric.buildActivity(CoachOnboardingActivity.class, next(join)).setup().get();
        ((TextInputLayout) questionnaire.findViewById(R.id.name)).getEditText().setText("Dee");
        // Submitting the questionnaire starts a screen whose "title" extra is formatted with the
        // coach's name.
        questionnaire.findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(R.string.coach_onboarding_submitted_title, "Kim Berg"),
                next(questionnaire).getStringExtra("title"));

        // The coach screen names the coach and its calendar lists the two planned events.
        CoachActivity coachScreen = Robolectric.buildActivity(CoachActivity.class).setup().get();
        await(() -> "Kim Berg".equals(((TextView) coachScreen.findViewById(R.id.name)).getText().toString()));
        RecyclerView calendar = coachScreen.findViewById(R.id.recyclerView);
        // The calendar adapter must reach three items.
        await(() -> calendar.getAdapter().getItemCount() == 3);
        coachScreen.findViewById(R.id.chat_button).performClick();

        // open returns only after the first message list has reached the adapter, so the messages
        // sent next are not overwritten by it.
        ChatActivity chat = open(next(coachScreen));
        assertEquals("Kim Berg", chat.nameText.getText().toString());
        for (String message : new String[]{"Hello coach", "See you tomorrow"}) {
            chat.messageInput.setText(message);
            chat.sendButton.performClick();
        }
        // The adapter count and the attached row count are both awaited, because rows exist only
        // after the list lays them out.
        await(() -> chat.chatAdapter.getItemCount() == 2 && chat.messageList.getChildCount() == 2);
        // The newest message is the last row shown.
        TextView shown = chat.messageList.getChildAt(1).findViewById(R.id.description);
        assertEquals("See you tomorrow", shown.getText().toString());
        // The user's own messages take the sent layout, set at the end.
        assertEquals(Gravity.END, shown.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals("Hello coach", chat.chatAdapter.getItem(0).message);
        // The input is cleared after each send.
        assertEquals("", chat.messageInput.getText().toString());
        server.stop();
    }

    /** A like tapped before the coach's data arrives does nothing. */
    @Test
    public void likeBeforeTheCoachDataArrivesDoesNothing() {
        // No intent extras and no backend are given, so no coach data ever arrives.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        chat.findViewById(R.id.send_like).performClick();
        assertEquals(0, chat.chatAdapter.getItemCount());
    }

    /** Opens the chat from the given intent; returns once the first message list arrived. */
    static ChatActivity open(Intent intent) throws InterruptedException {
        // Only create runs here, so the observer is registered before the later lifecycle steps
        // where the first list could arrive.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).create();
        ChatActivity screen = controller.get();
        AtomicInteger updates = new AtomicInteger();
        screen.chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates.incrementAndGet();
            }
        });
        // Runs the rest of the lifecycle that setup would run.
        controller.start().postCreate(null).resume().visible();
        await(() -> updates.get() > 0);
        return screen;
    }
}
