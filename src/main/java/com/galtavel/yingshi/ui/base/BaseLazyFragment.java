package com.galtavel.yingshi.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 带加载时和加载选中时逻辑处理
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * loaded makes loadData run at most once per view; created is set while the view exists.
     */
    private boolean loaded;
    private boolean created;
    public CustomDialog loadingDialog;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // when this called, the view would be prepared, we can get view with this reference directly
        created = true;
        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }
        initLoadingDialog();
        // Loads at once only if the page is already visible; otherwise the next
        // setUserVisibleHint(true) triggers it.
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets a new, empty list, so it loads again.
        loaded = false;
        created = false;
    }

    protected boolean usesEventBus() {
        return false;
    }

    private void tryLoadData() {
        // All three conditions are needed, so data loads only when the fragment is visible, its
        // view is ready, and nothing has loaded yet.
        if (getUserVisibleHint() && created && !loaded) {
            loadData();
            // Set after loadData returns, so an exception in loadData leaves this false and lets a
            // later call retry.
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new CustomDialog.Builder(getActivity())
                .setCancelable(false)
                .setContentLayout(R.layout.dialog_loading)
                .setHeightRes(R.dimen.dialog_loginerror_height)
                .setWidthRes(R.dimen.dialog_loginerror_width)
                .setThemeResId(R.style.Dialog)
                .build();
    }

    public void showLoading(){
        // The dialog exists only after onActivityCreated; calling earlier throws.
        loadingDialog.show();
    }
    public void hideLoading(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    // when the view would be prepared, this method would be called
    // subclass should load data in this method, which could ensure that it would be called as UI's update
    @UiThread
    public abstract void loadData();
}
