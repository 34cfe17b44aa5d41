package cc.solvibex.pageswitcher.switcher;

/**
 * Fragment需切换能力的接口
 */
public interface IFragmentHooker {
    /**
     * 给予 fragment 能进行 page 切换的实现拦截点对象。
     *
     * @param fragmentSwitcher
     */
    void hookSwitcher(FragmentSwitcher fragmentSwitcher);

}
