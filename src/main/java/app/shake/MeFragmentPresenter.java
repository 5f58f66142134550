package app.shake;

import com.valravan.cn.ui.me.MeFragment;

import app.base.PresenterHolder;

/**
 * Declares nothing of its own and only fixes the view type to MeFragment, the tab that uses it.
 */
public class MeFragmentPresenter extends PresenterHolder<MeFragment> {
}
