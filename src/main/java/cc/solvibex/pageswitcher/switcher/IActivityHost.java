package cc.solvibex.pageswitcher.switcher;

import android.support.v4.app.Fragment;

/**
 * 标识 Activity 接口约束，实现后则可结合 pagerswitcher 组件使用
 */
public interface IActivityHost {

    /**
     * 返回主内容 View 的资源 id。
     *
     * @return
     */
    int getContentViewId();

    /**
     * 第一个页面。
     *
     * @return
     */
    Fragment createFirstFragment();

    /**
     * 容器布局的 android:id。
     *
     * @return
     */
    int getContainerResourceId();

}
