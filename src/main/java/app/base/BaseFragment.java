package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab of the app with its presenter: inflates getLayoutId(), attaches the presenter, then
 * bindUI finds the views, initData fills them and onReady follows once the view is created.
 */
public abstract class BaseFragment<P extends PresenterHolder> extends Fragment {
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    private P presenter;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract P createPresenter();

    public void bindUI(View rootView) {
    }

    public void onReady() {
    }

    public P getPresenter() {
        return presenter;
    }

    public Activity getActivityRef() {
        return getActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        bindUI(rootView);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onReady();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroyView();
    }
}
