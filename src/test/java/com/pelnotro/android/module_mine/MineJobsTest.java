package com.pelnotro.android.module_mine;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnotro.android.AppRun;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_mine.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void mineTabShowsMineFragment() {
        AppRun.laterRun(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.pelnotro.android.module_main.R.id.main_nav_bottom_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean found = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            found |= f instanceof MineFragment;
        }
        assertTrue(found);
    }
}
