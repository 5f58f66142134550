package app.shake;

import com.valravan.cn.ui.home.HomeFragment;

import app.base.PresenterHolder;

/**
 * Declares nothing of its own and only fixes the view type to HomeFragment.
 */
public class HomeFragmentPresenter extends PresenterHolder<HomeFragment> {
}
