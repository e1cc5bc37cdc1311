package com.jalsarix.myungsun;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records tab specs and adds no tab views, so a screen that
 * styles its tabs finds none. These shadows take its place: the real TabHost runs, as on a phone
 * (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Robolectric can't start an activity inside another one; this starts a tab's activity as
     * Robolectric starts any other and hands its window to the TabHost.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> screen = RuntimeEnvironment.getApplication().getClassLoader()
                    .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume().get();
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }
}
