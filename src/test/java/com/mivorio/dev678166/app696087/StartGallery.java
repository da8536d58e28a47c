/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to this package. It
 * builds that activity through Robolectric and prints its action-bar title and the number of
 * children in its grid. Nothing is asserted: the test fails only if no activity resolves, the
 * activity is not an AppCompatActivity, or a view or action bar it reads is missing.
 */
package com.mivorio.dev678166.app696087;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, and no more: launches the activity that the manifest names MAIN/LAUNCHER and
 * prints what its screen shows. Run: mvn -B -q test -Dtest=StartGallery
 */
@RunWith(RobolectricTestRunner.class)
public class StartGallery {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is taken if several activities declare the launcher category.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activityClass =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(activityClass).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Thumbnails: " + grid.getChildCount());
    }
}
