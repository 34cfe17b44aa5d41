/*
 * Supplies the three hooks ActivityBase overrides ask for: the activity_example layout, the
 * container id inside it, and page 1 as the first page shown.
 */
package cc.solvibex.pageswitcher.example;

import android.support.v4.app.Fragment;

import cc.solvibex.pageswitcher.ActivityBase;

/**
 * The app's page host on FragmentActivity: its layout holds only the container, and its first
 * page is page 1.
 */
public class ExampleActivity extends ActivityBase {

    @Override
    public int getContentViewId() {
        return R.layout.activity_example;
    }

    @Override
    public Fragment createFirstFragment() {
        return PageFragment.newInstance(1);
    }

    @Override
    public int getContainerResourceId() {
        return R.id.container;
    }
}
