/*
 * Builds a dialog from one layout resource and sizes its window from two dimension resources. The
 * Builder only stores ids. All the work happens in build(), which inflates the layout, applies
 * cancelability and then overwrites the window's width and height.
 */
package com.galtavel.yingshi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing one layout at a width and height taken from dimension resources.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter returns the builder for chaining. Any id left unset stays 0, and cancelable
     * starts as true.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable = true;
        private int contentLayout;
        private int widthRes;
        private int heightRes;
        private int themeResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentLayout(int layoutResId) {
            this.contentLayout = layoutResId;
            return this;
        }

        public Builder setWidthRes(int widthRes) {
            this.widthRes = widthRes;
            return this;
        }

        public Builder setHeightRes(int heightRes) {
            this.heightRes = heightRes;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /**
         * The width and height ids must be set, because getDimensionPixelSize throws
         * Resources.NotFoundException for id 0. A theme id of 0 makes Dialog use the context's
         * default dialog theme.
         */
        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, themeResId);
            dialog.setContentView(contentLayout);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = context.getResources().getDimensionPixelSize(widthRes);
            params.height = context.getResources().getDimensionPixelSize(heightRes);
            // The edited attributes only take effect once they are written back to the window.
            window.setAttributes(params);
            return dialog;
        }
    }
}
