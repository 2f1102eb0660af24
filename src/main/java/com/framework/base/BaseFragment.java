/*
 * A fragment base that binds its view with xUtils injection, keeps the attached context and
 * unregisters from EventBus when destroyed, so subclasses only need to call registEventBus. The
 * status bar and toast helpers act on the host activity and the app-wide toast.
 */
package com.framework.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.framework.utils.StatusBarUtil;
import com.framework.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class BaseFragment extends Fragment {

    protected Context mContext;

    /**
     * True once onCreateView here has injected the fragment. A subclass that inflates its own view
     * is injected on that view in onViewCreated instead.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses; it is set before onCreateView runs.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before injecting, so onViewCreated, which runs next, does not inject the same fields
        // a second time.
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, view);
        }
    }

    public void registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegistEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registEventBus; the isRegistered check makes this do nothing for a fragment that
        // never registered.
        unRegistEventBus();
    }

    /**
     * Transparent status bar with light icons over a coloured header (API 23+).
     */
    public void initSystemBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lays content out under the status bar; getActivity() is dereferenced here, so call
            // this only while the fragment is attached.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(getActivity(), android.R.color.transparent);
        }
    }

    public void showToast(String msg) {
        ToastUtils.getInstance().showToast(msg);
    }
}
