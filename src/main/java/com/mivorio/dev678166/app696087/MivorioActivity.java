/*
 * Subclasses answer a set of abstract questions (toolbar, detail screen, parent reachability,
 * parent class names), and onCreate turns them into theme, layout and action-bar setup.
 * onOptionsItemSelected then resolves Up through the same parent lookup. ThemeStore is a separate
 * helper that matches the manifest theme by name.
 */
package com.mivorio.dev678166.app696087;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: applies the detail overrides style, calls the subclass's
 * setContentView() hook, and sets up the action bar with Up to the parent that
 * getParentClassNamesArray names.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must be applied before super.onCreate and layout inflation so that the window
        // and views read the overridden attributes; force true lets it replace values the base
        // theme already set.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Subclass hook with no arguments, distinct from the framework's setContentView overloads.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                // Up appears only if a parent class actually resolves, so a screen that lists only
                // itself or classes that fail to load gets no Up arrow.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && getParentClass() != null);
            } else {
                actionBar.hide();
            }
        }
    }

    /** Sets the subclass's layout. */
    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract boolean isParentReachable();

    /** The activities Up can lead to; the parent is the first that is not this one. */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    private Class<?> getParentClass() {
        for (String className : getParentClassNamesArray()) {
            // Skipping the current class lets one shared list serve every screen: with [A, B], A's
            // parent is B and B's parent is A.
            if (!className.equals(getClass().getName())) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException exception) {
                    // Not in this build: try the next one.
                }
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parentClass = getParentClass();
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            // CLEAR_TOP brings back an existing parent instance by removing the screens above it
            // instead of stacking a new copy; finish then drops this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Answers from the theme that an activity runs under, as the manifest gives it. */
    public static class ThemeStore {
        public boolean isTheme(Activity activity, String name) {
            try {
                // Reads the theme recorded for this activity in the manifest, not the theme in use
                // at runtime.
                int themeResId = activity.getPackageManager()
                        .getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                // Zero means no theme resource, so no match; otherwise it does a case-insensitive
                // substring test on the resource entry name, so "dark" matches an entry
                // "AppTheme_Dark", and Locale.ROOT keeps the case folding the same in every
                // locale.
                return themeResId != 0 && activity.getResources().getResourceEntryName(themeResId)
                        .toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
            } catch (PackageManager.NameNotFoundException exception) {
                return false;
            }
        }
    }
}
