package com.ixvofen.exercisetimer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.callback.SuccessCallback;
import app.sync.WorkoutRepository;

import com.ixvofen.exercisetimer.MyRoomDatabase;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** First run: the launcher's view model stores the sample set once, into an empty store only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkoutViewModelTest {

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void closeDatabase() {
        if (MyRoomDatabase.instance != null) {
            MyRoomDatabase.instance.close();
            MyRoomDatabase.instance = null;
        }
    }

    static long count(WorkoutRepository repository) throws InterruptedException {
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
        int samples = WorkoutViewModel.createSampleWorkouts(2).size();

        viewModel.addSampleWorkouts(2);
        await(() -> {
            try {
                return count(repository) == samples;
            } catch (InterruptedException e) {
                return false;
            }
        });
        viewModel.addSampleWorkouts(2);
        Thread.sleep(200);
        assertEquals(samples, count(repository));
    }
}
