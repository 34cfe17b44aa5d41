/*
 * Gives the same page-switching wiring as ActivityBase to activities built on AppCompatActivity.
 * The anonymous FragmentSwitcher hands back this activity as host, the container id and the first
 * page from the subclass's IActivityHost methods. The lifecycle overrides pass each event to the
 * switcher, which uses them to decide whether a switch is committed now or held until fragments
 * resume.
 */
package cc.solvibex.pageswitcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import cc.solvibex.pageswitcher.switcher.FragmentSwitcher;
import cc.solvibex.pageswitcher.switcher.IActivityHost;

/**
 * 基于AppCompatACtivity的统一基类
 */
public abstract class AppCompatActivityBase extends AppCompatActivity implements IActivityHost {
    /**
     * Only the switcher's hooks point back at this activity; the subclass needs no direct
     * reference to the switcher to set the first page.
     */
    private final FragmentSwitcher mFragSwitcher = new FragmentSwitcher() {
        @Override
        protected FragmentActivity getHostFragmentActivity() {
            return AppCompatActivityBase.this;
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
        // The content view with the container has to exist before the first page is switched into
        // it by the next call.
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
        // Marking the state as saved before super runs means a switch requested after this call is
        // queued rather than committed.
        mFragSwitcher.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        // A switch queued while the state was saved is committed here, ahead of super resuming the
        // fragments.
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
