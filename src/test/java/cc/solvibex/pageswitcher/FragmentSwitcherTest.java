/*
 * Drives the example hosts under Robolectric to pin down how FragmentSwitcher and the activity
 * bases behave. The first page fills the container, and a plain switch pushes one back-stack
 * entry. The mode flags clear the stack, replace without an entry, or animate. Switches made after
 * state is saved wait for resume, and only the last one is kept. Null pages are logged and
 * dropped, and re-created pages get a switcher again. Fragment transactions run asynchronously, so
 * each test idles the main looper before checking what is shown.
 */
package cc.solvibex.pageswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cc.solvibex.pageswitcher.example.ExampleActivity;
import cc.solvibex.pageswitcher.example.ExampleAppCompatActivity;
import cc.solvibex.pageswitcher.example.PageFragment;
import cc.solvibex.pageswitcher.example.R;
import cc.solvibex.pageswitcher.switcher.FragmentSwitcher;

@RunWith(RobolectricTestRunner.class)
public class FragmentSwitcherTest {

    /**
     * Host whose first page is null, used to check that the base then adds nothing to the
     * container.
     */
    public static class EmptyActivity extends ExampleActivity {
        @Override
        public Fragment createFirstFragment() {
            return null;
        }
    }

    /**
     * Records the transit code the fragment manager passes when it animates this page; -1 means it
     * was never asked.
     */
    public static class AnimatedPage extends PageFragment {
        int transit = -1;

        @Override
        public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
            this.transit = transit;
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Runs pending main-looper tasks, which is where committed fragment transactions are carried
     * out.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String shownText(FragmentActivity activity) {
        return ((TextView) shown(activity).getView()).getText().toString();
    }

    /**
     * Reaches the switcher through the shown page, so it only works if the host hooked one into
     * that page.
     */
    private static FragmentSwitcher switcherOf(FragmentActivity activity) {
        return ((PageFragment) shown(activity)).getSwitcher();
    }

    private static int backStack(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * setup() takes the activity through create, start and resume, so the first page is already
     * attached on return.
     */
    private static <T extends FragmentActivity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void activityBaseShowsFirstPageInItsContainer() {
        ExampleActivity activity = start(ExampleActivity.class);
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        // The container's single child is the shown page's own TextView.
        assertSame(shown(activity).getView(), container.getChildAt(0));
        assertEquals("Page 1", shownText(activity));
    }

    @Test
    public void nullFirstPageLeavesContainerEmpty() {
        EmptyActivity activity = start(EmptyActivity.class);
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void appCompatActivityBaseShowsFirstPageUnderAppCompatTheme() {
        ExampleAppCompatActivity activity = start(ExampleAppCompatActivity.class);
        // A non-null support action bar shows the AppCompat theme was applied.
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Page 1", shownText(activity));
    }

    @Test
    public void pushShowsPageAndBackReturnsToThePageBefore() {
        ExampleActivity activity = start(ExampleActivity.class);
        Fragment first = shown(activity);
        switcherOf(activity).switchFragment(PageFragment.newInstance(2));
        idle();
        assertEquals("Page 2", shownText(activity));
        assertEquals(1, backStack(activity));

        // Back pops that entry and brings back the very same first fragment instance, not a new
        // page 1.
        activity.onBackPressed();
        idle();
        assertSame(first, shown(activity));
        assertEquals(0, backStack(activity));
    }

    @Test
    public void clearStackPopsEveryEntry() {
        ExampleActivity activity = start(ExampleActivity.class);
        FragmentSwitcher switcher = switcherOf(activity);
        switcher.switchFragment(PageFragment.newInstance(2));
        switcher.switchFragment(PageFragment.newInstance(3));
        idle();
        assertEquals(2, backStack(activity));

        switcher.switchFragment(PageFragment.newInstance(4), FragmentSwitcher.MODE_CLEAR_STACK);
        idle();
        assertEquals("Page 4", shownText(activity));
        assertEquals(0, backStack(activity));
        // False here confirms there is nothing left to pop.
        assertFalse(activity.getSupportFragmentManager().popBackStackImmediate());
    }

    @Test
    public void replaceShowsPageWithoutBackStackEntry() {
        ExampleActivity activity = start(ExampleActivity.class);
        switcherOf(activity).switchFragment(PageFragment.newInstance(2),
                FragmentSwitcher.MODE_REPLACE_STACK);
        idle();
        assertEquals("Page 2", shownText(activity));
        assertEquals(0, backStack(activity));
    }

    /**
     * Switches to a fresh AnimatedPage in the given mode and returns the transit it saw; page 2's
     * arguments are reused so onCreateView finds a number.
     */
    private static int transitOf(FragmentActivity activity, int mode) {
        AnimatedPage page = new AnimatedPage();
        page.setArguments(PageFragment.newInstance(2).getArguments());
        switcherOf(activity).switchFragment(page, mode);
        idle();
        assertSame(page, shown(activity));
        return page.transit;
    }

    @Test
    public void animationFlagChoosesTheTransit() {
        ExampleActivity activity = start(ExampleActivity.class);
        // Three switches in a row on one activity, each checked through the page that arrived.
        assertEquals(FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                transitOf(activity, FragmentSwitcher.MODE_PLAY_ANIMATION));
        assertEquals(FragmentTransaction.TRANSIT_FRAGMENT_OPEN, transitOf(activity,
                FragmentSwitcher.MODE_PUSH_STACK | FragmentSwitcher.MODE_PLAY_ANIMATION));
        assertEquals(FragmentTransaction.TRANSIT_NONE,
                transitOf(activity, FragmentSwitcher.MODE_PUSH_STACK));
        // The or-ed push went on the back stack; the animation alone did not.
        assertEquals(2, backStack(activity));
    }

    @Test
    public void switchAfterSavedStateWaitsAndOnlyTheLatestRunsOnResume() {
        ActivityController<ExampleActivity> controller =
                Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        FragmentSwitcher switcher = switcherOf(activity);
        // After state is saved a normal commit would throw, so the switches below are expected to
        // wait.
        controller.pause().saveInstanceState(new Bundle());

        switcher.switchFragment(PageFragment.newInstance(2));
        switcher.switchFragment(PageFragment.newInstance(3), FragmentSwitcher.MODE_REPLACE_STACK);
        // Three requests while saved: page 2 pushed, page 3 replacing, then null. Page 3 showing
        // after resume with no back-stack entry means only the last non-null request ran, and the
        // null one did not cancel it.
        switcher.switchFragment(null);
        idle();
        // Nothing changes until resume.
        assertEquals("Page 1", shownText(activity));

        controller.resume();
        idle();
        assertEquals("Page 3", shownText(activity));
        assertEquals(0, backStack(activity));
    }

    @Test
    public void recreatedActivityKeepsItsPagesAndHandsThemTheSwitcher() {
        ActivityController<ExampleActivity> controller =
                Robolectric.buildActivity(ExampleActivity.class).setup();
        switcherOf(controller.get()).switchFragment(PageFragment.newInstance(2));
        idle();
        // recreate() destroys and rebuilds the activity; page 2 and its entry come back from saved
        // state, and page 1 is not added again.
        ExampleActivity activity = controller.recreate().get();
        idle();
        assertEquals("Page 2", shownText(activity));
        assertEquals(1, backStack(activity));

        // The click only works if the restored page instance was handed a switcher again.
        shown(activity).getView().performClick();
        idle();
        assertEquals("Page 3", shownText(activity));
    }

    @Test
    public void pageSwitchesToAnotherPageFromItsClick() {
        ExampleActivity activity = start(ExampleActivity.class);
        // A click on page 1 pushes page 2 the same way a default switch does.
        shown(activity).getView().performClick();
        idle();
        assertEquals("Page 2", shownText(activity));
        assertEquals(1, backStack(activity));
    }

    @Test
    public void nullPageIsLoggedAndIgnored() {
        ExampleActivity activity = start(ExampleActivity.class);
        Fragment first = shown(activity);
        // Cleared so that index 0 below is this call's log line, not earlier output.
        ShadowLog.clear();
        switcherOf(activity).switchFragment(null, FragmentSwitcher.MODE_CLEAR_STACK);
        idle();
        assertSame(first, shown(activity));
        // Even with the clear flag, a null page leaves the first page in place and logs at ERROR
        // under the FragmentSwitcher tag.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("FragmentSwitcher").get(0).type);
    }
}
