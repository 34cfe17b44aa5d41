/*
 * Switches pages (fragments) inside one container view of a host activity. The host supplies the
 * activity, container id and first page through abstract hooks and must forward its lifecycle
 * calls. switchFragment commits a replace transaction shaped by the mode bit flags; between
 * onSaveInstanceState and onResumeFragments a request is held in one pending slot and replayed
 * later. Pages implementing IFragmentHooker are handed this switcher both when switched in and
 * when attached.
 */
package cc.solvibex.pageswitcher.switcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * fragment切换与管理对象
 */
public abstract class FragmentSwitcher {
    private static final String TAG = "FragmentSwitcher";
    /**
     * 切换模式：清空堆栈，然后载入新页面；
     */
    public static final int MODE_CLEAR_STACK = 1;
    /**
     * 切换模式：将新页面载入堆栈的push中
     */
    public static final int MODE_PUSH_STACK = 1 << 1;
    /**
     * 切换模式：将目前页面移除，并放入新页面，且并不进行push，也就是说，在当前已经是根操作模式，只挂一个新页面进去。
     */
    public static final int MODE_REPLACE_STACK = 1 << 2;
    /**
     * 切换模式：启动fragment切换动画。
     */
    public static final int MODE_PLAY_ANIMATION = 1 << 3;
    /**
     * 是否已保存状态，此时的切换将推迟到 onResumeFragments；
     */
    private boolean mIsStateSaved;

    /**
     * 待切换页面及模式，现用于非实时待切，若需实时切换，则直接换成功即返回
     */
    private Fragment mFragmentWaittingSwitcher;
    /**
     * 切换模式。
     * 目前支持：
     * <pre>
     * 1.{@link #MODE_PUSH_STACK} push方式压入页面；
     * 2.{@link #MODE_CLEAR_STACK} 清空堆栈后载入新页面;
     * 3.{@link #MODE_REPLACE_STACK} replace 方式替换顶上的页面。
     * </pre>
     */
    private int mSwitcherMode;
    /**
     * Set to the last page passed to switchFragment, including one whose switch was deferred.
     */
    private Fragment mFragmentOnTop;

    /**
     * 页面是否显示中
     */
    private boolean mIsShowing;

    /**
     * A null first page means no initial switch. A recreated activity (savedInstanceState not null)
     * keeps the pages and back stack that Android restored, so no first page is loaded.
     */
    public void onCreate(Bundle savedInstanceState) {
        final Fragment fragment = savedInstanceState == null ? getFirstFragment() : null;
        if (fragment != null) {
            switchFragment(fragment, MODE_CLEAR_STACK);
        }
    }

    /**
     * 切换新页面
     *
     * @param newFrag
     */
    public void switchFragment(Fragment newFrag) {
        // Push by default, so the Back key returns to the previous page.
        switchFragment(newFrag, MODE_PUSH_STACK);
    }

    /**
     * 按指定模式切换新页面
     *
     * @param newFrag
     */
    public void switchFragment(final Fragment newFrag, int mode) {
        // A missing host or null page drops the request without touching the pending slot.
        FragmentActivity host = getHostFragmentActivity();
        if (host == null) {
            Log.e(TAG, "There has no avaliable FragmentActivity!");
            return;
        }

        if (newFrag == null) {
            Log.e(TAG, "not a avaliable fragment to be switch!");
            return;
        }
        mFragmentOnTop = newFrag;
        // While the state is saved, only one request is kept: a later deferred switch overwrites
        // the earlier one.
        if (newFrag != null && !mIsStateSaved) {
            FragmentManager fm = host.getSupportFragmentManager();
            if (toClearStack(mode)) {
                // popBackStack is asynchronous, so the count does not fall during the loop and one
                // pop is queued per entry; with 3 entries, 3 pops run.
                for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                    fm.popBackStack();
                }
            }
            FragmentTransaction transact = fm.beginTransaction();
            // Only the MODE_PLAY_ANIMATION bit turns on the open transition.
            transact.setTransition(toPlayAnim(mode) ?
                    FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                    : FragmentTransaction.TRANSIT_NONE);
            // The page gets the switcher before it is committed, so it can switch onward once
            // shown.
            if (newFrag instanceof IFragmentHooker) {
                ((IFragmentHooker) newFrag).hookSwitcher(this);
            }
            // Replace removes whatever page currently sits in the container.
            transact.replace(getSwitchContainerResourceId(), newFrag);
            mFragmentOnTop = newFrag;
            if (toPushStack(mode)) {
                // Each entry is named with the current time in milliseconds; without this, Back
                // cannot bring the replaced page back.
                transact.addToBackStack(String.valueOf(System.currentTimeMillis()));
            }
            transact.commitAllowingStateLoss();
        } else {
            //压入等待
            mFragmentWaittingSwitcher = newFrag;
            mSwitcherMode = mode;
        }
    }

    public void onResumeFragments() {
        // The flag must be cleared first, or the replay below would be queued again instead of
        // committed.
        mIsStateSaved = false;
        if (mFragmentWaittingSwitcher != null) {
            switchFragment(mFragmentWaittingSwitcher, mSwitcherMode);
            // The slot is emptied only after the replay has run.
            mFragmentWaittingSwitcher = null;
        }
    }

    /**
     * Hands the switcher to every page attached to the host, also to those that Android restores
     * when the activity is recreated.
     */
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof IFragmentHooker) {
            ((IFragmentHooker) fragment).hookSwitcher(this);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // From here until onResumeFragments, switchFragment defers its requests.
        mIsStateSaved = true;
    }

    public void onStart() {
        mIsShowing = true;
    }

    public void onResume() {
        mIsShowing = true;
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {

    }

    /**
     * Each test masks one bit; for mode 10 (MODE_PUSH_STACK | MODE_PLAY_ANIMATION), 10 & 1 = 0 so
     * no clear, 10 & 2 = 2 so push, 10 & 8 = 8 so animate.
     */
    private boolean toClearStack(int flag) {
        return ((flag & MODE_CLEAR_STACK) > 0);
    }

    private boolean toReplaceStack(int flag) {
        return ((flag & MODE_REPLACE_STACK) > 0);
    }

    private boolean toPushStack(int flag) {
        return ((flag & MODE_PUSH_STACK) > 0);
    }

    private boolean toPlayAnim(int flag) {
        return ((flag & MODE_PLAY_ANIMATION) > 0);
    }

    /**
     * 获取宿主，Activity
     *
     * @return
     */
    protected abstract FragmentActivity getHostFragmentActivity();

    /**
     * 获取默认的第一页面的特性，返回null则即新建不进行，非空即新建
     *
     * @return 首个页面
     */
    protected abstract Fragment getFirstFragment();

    /**
     * 获取 切换容器 资源id
     *
     * @return android:id
     */
    protected abstract int getSwitchContainerResourceId();
}
