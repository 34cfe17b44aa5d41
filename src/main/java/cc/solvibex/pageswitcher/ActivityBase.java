/*
 * Hosts a FragmentActivity whose pages are switched by a FragmentSwitcher. The concrete subclass
 * supplies the layout, container id and first page through IActivityHost, and the embedded
 * switcher reads them back through its abstract hooks. Each lifecycle callback is forwarded to the
 * switcher so it can track when the activity's state has been saved and when fragments have
 * resumed.
 */
package cc.solvibex.pageswitcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cc.solvibex.pageswitcher.switcher.FragmentSwitcher;
import cc.solvibex.pageswitcher.switcher.IActivityHost;

/**
 * 基于ACtivity的统一基类
 */
public abstract class ActivityBase extends FragmentActivity implements IActivityHost {

    /**
     * Binds the switcher's hooks to this activity and to the subclass's IActivityHost methods, so
     * the switcher reads them only when it needs them.
     */
    private final FragmentSwitcher mFragSwitcher = new FragmentSwitcher() {
        @Override
        protected FragmentActivity getHostFragmentActivity() {
            return ActivityBase.this;
        }

        @Override
        protected int getSwitchContainerResourceId() {
            return getContainerResourceId();
        }

        @Override
        protected Fragment getFirstFragment() {
            return createFirstFragment();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holding the switch container must be set before the switcher commits the
        // first page into it.
        setContentView(getContentViewId());
        mFragSwitcher.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        mFragSwitcher.onAttachFragment(fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The switcher is marked as saved before super saves, so any switch requested from here on
        // is held back instead of committed.
        mFragSwitcher.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        // Held switches are replayed before super resumes the fragments.
        mFragSwitcher.onResumeFragments();
        super.onResumeFragments();
    }

    @Override
    protected void onResume() {
        mFragSwitcher.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragSwitcher.onStart();
    }

    @Override
    protected void onRestart() {
        mFragSwitcher.onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        mFragSwitcher.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        mFragSwitcher.onStop();
        super.onStop();
    }
}
