package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support-library Fragment, which arouter-api still names: ARouter only
 * tests a fragment route's instance against this type. The app's fragments are AndroidX ones.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
