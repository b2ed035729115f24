/*
 * Checks UserService, WorkoutShareService, FeaturedPlanService and ExerciseTemplateService against
 * one BackendServer, which startBackend starts once for the class and stop shuts down after the
 * last test. Each service call gets an Outcome, and its await polls until the callback has stored
 * either the result or a failure text, so asynchronous answers can be asserted in sequence. signUp
 * registers an account first wherever a test needs a signed-up user.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.callback.FailureCallback;
import app.fitness.PlanGroup;
import app.fitness.User;
import app.model.workout.TrainingPlan;
import app.model.workout.Workout;
import app.share.ShareResult;

import com.ixvofen.exercisetimer.TestSupport;

import server.BackendServer;

/** The service classes against the backend replacement (stubs/server) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendServiceTest {

    static BackendServer server;

    @Rule
    public final TestSupport fresh = new TestSupport();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Holds the outcome of one callback: the success value, or "!" + the failure message. */
    static class Outcome implements FailureCallback<Object> {
        /**
         * Stays null until a callback fires, and await waits for exactly that, so onSuccess turns
         * a null result into "ok" to make a payload-free success still end the wait.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onFailure(String msg) {
            value.set("!" + msg);
        }

        @Override
        public void onSuccess(Object result) {
            value.set(result == null ? "ok" : result);
        }

        Object await() throws InterruptedException {
            TestSupport.await(() -> value.get() != null);
            return value.get();
        }
    }

    Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers through UserService and asserts the answer was "ok" before returning, so the
     * caller can log in with the same email and phone values.
     */
    User signUp(String email) throws InterruptedException {
        User user = new User();
        user.email = email;
        user.phone = "secret1";
        Outcome registered = new Outcome();
        new UserService(context()).register(user, registered);
        assertEquals("ok", registered.await());
        return user;
    }

    @Test
    public void registerThenLoginGivesTheCachedUser() throws Exception {
        UserService service = new UserService(context());
        User user = signUp("ann@example.com");
        Outcome login = new Outcome();
        service.login(user, login);
        assertEquals("ann@example.com", ((User) login.await()).email);

        // The assertion below reads cached without waiting, so the test relies on getCachedUser
        // calling onSuccess before it returns.
        AtomicReference<User> cached = new AtomicReference<>();
        service.getCachedUser(new UserService.UserCallback() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(User u) {
                cached.set(u);
            }
        });
        assertEquals("ann@example.com", cached.get().email);
        // After a successful login an API key must be stored for this context.
        assertTrue(UserService.hasApiKey(context()));
    }

    @Test
    public void wrongPasswordBringsTheServerMessage() throws Exception {
        User user = signUp("bob@example.com");
        // Changing phone after sign-up makes the login fail, and Outcome records the server's
        // message behind a leading "!".
        user.phone = "not-it";
        Outcome login = new Outcome();
        new UserService(context()).login(user, login);
        assertEquals("!Wrong email or password.", login.await());
    }

    @Test
    public void sharedWorkoutIsReadBackById() throws Exception {
        signUp("cy@example.com");
        Workout workout = new Workout();
        workout.setName("Tabata");
        workout.laps = 3;
        Outcome shared = new Outcome();
        WorkoutShareService service = new WorkoutShareService(context());
        service.createShareLink(workout, "share", shared);
        ShareResult result = (ShareResult) shared.await();
        // The share URL must end with the link token, and that token is what fetchSharedWorkout
        // takes to read the same workout back.
        assertTrue(result.url.endsWith(result.link));

        Outcome fetched = new Outcome();
        service.fetchSharedWorkout(result.link, fetched);
        Workout copy = (Workout) fetched.await();
        assertEquals("Tabata", copy.getName());
        assertEquals(3, copy.laps);
    }

    @Test
    public void featuredPlansAndExerciseTemplatesLoad() throws Exception {
        Outcome plans = new Outcome();
        new FeaturedPlanService(context()).getFeaturedPlans(plans);
        // Raw casts: the callback delivers a List whose first PlanGroup's first plan is checked by
        // name and for holding workouts.
        PlanGroup group = (PlanGroup) ((List) plans.await()).get(0);
        TrainingPlan plan = (TrainingPlan) group.plans.get(0);
        assertEquals("Beginner full body", plan.getName());
        assertFalse(plan.workouts.isEmpty());

        Outcome templates = new Outcome();
        new ExerciseTemplateService(context()).getTemplates(templates);
        // The count of five ties this test to the templates the server returns.
        assertEquals(5, ((List) templates.await()).size());
    }
}
