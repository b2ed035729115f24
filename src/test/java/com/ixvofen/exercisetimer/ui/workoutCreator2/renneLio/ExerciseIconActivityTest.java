/*
 * Starts the local backend, opens the icon screen and waits for six adapter rows. It then lays the
 * list out so that position 1, the first template, has a view holder to click. The URL in the
 * arg_icon_url result extra is fetched over HTTP and must answer 200 with a JPEG.
 */
package com.ixvofen.exercisetimer.ui.workoutCreator2.renneLio;

import static com.ixvofen.exercisetimer.TestSupport.await;
import static com.ixvofen.exercisetimer.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.exercisetimer.R;
import com.ixvofen.exercisetimer.TestSupport;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;

/** Picking an exercise's icon from the template library returns an image that loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExerciseIconActivityTest {

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void pickedTemplateGivesItsImage() throws Exception {
        BackendServer server = startBackend();
        ExerciseIconActivity screen = Robolectric.buildActivity(ExerciseIconActivity.class).setup().get();
        // The five templates, after the row for no template.
        await(() -> screen.iconAdapter.getItemCount() == 6);
        RecyclerView list = screen.findViewById(R.id.list);
        // Without this layout pass the list has no holders, and findViewHolderForAdapterPosition
        // would return null.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        String icon = shadowOf(screen).getResultIntent().getStringExtra("arg_icon_url");
        HttpURLConnection image = (HttpURLConnection) new URL(icon).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
        // The backend started above is stopped only after the image has been fetched from it.
        server.stop();
    }
}
