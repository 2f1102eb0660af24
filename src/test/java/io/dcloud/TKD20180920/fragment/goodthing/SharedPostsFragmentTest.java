package io.dcloud.TKD20180920.fragment.goodthing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.TKD20180920.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SharedPostsFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Shared-posts lists: buyers' posts (type 1) and shared picks (type 0) from /share/findAll, also in a rebuilt view.
    @Test
    public void listsThePostsOfEachType() {
        // "已售" is expected in the buyers' post rows and "元券" in the shared pick rows.
        assertPosts(new DryingListFragment(), "已售");
        assertPosts(new ShareGoodthingFragment2(), "元券");
    }

    private static void assertPosts(Fragment list, String word) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist before getView is called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // The first wait only needs some rows to arrive; the exact count of ten is checked after
        // that.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 0, 8000));
        assertEquals(10, rows.getAdapter().getItemCount());
        // Gives the recycler time to lay out and bind its rows before their texts are read.
        AppHost.run(200);
        assertTrue(AppHost.texts(rows).contains(word));
        // Detach destroys the view and attach builds a new one, so the rows are looked up again
        // rather than reusing the old reference.
        host.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        View rebuilt = list.getView().findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(rebuilt).contains(word), 8000));
    }
}
