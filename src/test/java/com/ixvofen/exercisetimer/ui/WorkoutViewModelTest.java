/*
 * Checks that adding the sample workouts fills an empty store exactly once. A helper turns the
 * asynchronous count callback into a blocking call that returns a number. The test adds samples,
 * waits for the count to equal the size of the sample set built the same way, then adds again and
 * expects the count to stay the same.
 */
package com.ixvofen.exercisetimer.ui;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.callback.SuccessCallback;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.TestSupport;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** First run: the launcher's view model stores the sample set once, into an empty store only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutViewModelTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    /**
     * Blocks until countWorkouts reports and returns the reported count.
     */
    static long count(WorkoutRepository repository) throws InterruptedException {
        // -1 marks no answer yet, because a valid count is never negative.
        AtomicLong count = new AtomicLong(-1);
        repository.countWorkouts(new SuccessCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                count.set(result);
            }
        });
        await(() -> count.get() >= 0);
        return count.get();
    }

    @Test
    public void samplesGoOnlyIntoAnEmptyStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkoutRepository repository = new WorkoutRepository(app);
        WorkoutViewModel viewModel = new WorkoutViewModel(app);
        // The expected number is taken from the same factory the view model uses with the same
        // argument, 2, so it follows the sample set's size.
        int samples = WorkoutViewModel.createSampleWorkouts(2).size();

        viewModel.addSampleWorkouts(2);
        await(() -> {
            try {
                // count can throw InterruptedException, which the polled lambda cannot pass on, so
                // an interrupt counts as not yet done.
                return count(repository) == samples;
            } catch (InterruptedException e) {
                return false;
            }
        });
        // The store is no longer empty, so this second call must add nothing.
        viewModel.addSampleWorkouts(2);
        // The pause gives an asynchronous insert time to land, so the next count would see any
        // workouts added.
        Thread.sleep(200);
        assertEquals(samples, count(repository));
    }
}
