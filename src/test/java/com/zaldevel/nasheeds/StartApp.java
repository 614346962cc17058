package com.zaldevel.nasheeds;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevel.nasheeds.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/**
 * The start (README): MainActivity in Robolectric, its host here, with the replacement server from
 * stubs/. Once the first page has arrived it prints what the screen shows. Run only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(JobsTest.PORT);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = JobsTest.section(activity, 0).findViewById(R.id.blog_list_view);
            JobsTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    // What is on the screen: a row on one line, every other text on its own.
    private static void print(View view) {
        if (!view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof ViewGroup && view.getId() != R.id.click) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        if (!texts.isEmpty())
            System.out.println(String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
