package com.ixvofen.exercisetimer.ui.coach.chat;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.UserService;

import app.callback.FailureCallback;
import app.fitness.User;
import app.prefs.CacheStore;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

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

import server.BackendServer;

/** The coach chat as CoachActivity's chat button opens it, for a logged-in user with a coach. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    static void call(Consumer<FailureCallback> request) throws InterruptedException {
        AtomicReference<Object> done = new AtomicReference<>();
        request.accept(new FailureCallback() {
            @Override
            public void onFailure(String msg) {
                done.set("!" + msg);
            }

            @Override
            public void onSuccess(Object result) {
                done.set("ok");
            }
        });
        await(() -> done.get() != null);
        assertEquals("ok", done.get());
    }

    /** Opens the chat as CoachActivity does (ChatActivity.start); returns once the first message list arrived. */
    static ChatActivity open() throws InterruptedException {
        Activity coachScreen = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(coachScreen);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(coachScreen).getNextStartedActivity()).create();
        ChatActivity screen = controller.get();
        AtomicInteger updates = new AtomicInteger();
        screen.chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates.incrementAndGet();
            }
        });
        controller.start().postCreate(null).resume().visible();
        await(() -> updates.get() > 0);
        return screen;
    }

    @Test
    public void sentMessageIsListedAndShownOnTheNextChatScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = new BackendServer(BackendServer.DEFAULT_DATA);
        server.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/api/v1");
        User user = new User();
        user.email = "dee@example.com";
        user.phone = "secret1";
        UserService users = new UserService(app);
        call(done -> users.register(user, done));
        call(done -> users.login(user, done));
        // The backend replacement has no coach accounts: the coach dashboard is the one an earlier
        // visit cached, which the loader falls back to while the server cannot be reached.
        server.stop();
        CacheStore.putCacheString(app, "{\"has_coach\":true,\"firebase_token\":\"token\","
                + "\"last_update\":\"2026-01-01T00:00:00Z\",\"coach\":{\"name\":\"Kim\",\"user_id\":7}}",
                "coach_dashboard");

        ChatActivity screen = open();
        assertEquals("Kim", screen.nameText.getText().toString());
        assertEquals(0, screen.chatAdapter.getItemCount());
        screen.messageInput.setText("Hello coach");
        screen.sendButton.performClick();
        await(() -> screen.messageList.getChildCount() == 1);
        TextView row = screen.messageList.getChildAt(0).findViewById(R.id.description);
        assertEquals("Hello coach", row.getText().toString());
        assertEquals("", screen.messageInput.getText().toString());

        ChatActivity second = open();
        assertEquals(1, second.chatAdapter.getItemCount());
        assertEquals("Hello coach", second.chatAdapter.getItem(0).message);
    }
}
