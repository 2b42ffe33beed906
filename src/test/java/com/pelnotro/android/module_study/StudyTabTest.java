package com.pelnotro.android.module_study;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;
import com.pelnotro.android.module_main.R;
import com.pelnotro.android.module_main.view.MainActivity;
import com.pelnotro.android.module_study.fragment.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    private static StudyFragment studyTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return (StudyFragment) f;
            }
        }
        return null;
    }

    @Test
    public void thirdTabIsTheStudyFragment() {
        AppRun.laterRun("token-grade");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav_bottom_study).performClick();
        Wait.until("the study tab", () -> studyTab(main) != null && studyTab(main).getView() != null);
    }
}
