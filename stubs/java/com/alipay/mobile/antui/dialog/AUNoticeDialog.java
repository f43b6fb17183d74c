// Stand-in for the antui UI kit's AUNoticeDialog: a dialog with a title, a message and two buttons.
package com.alipay.mobile.antui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUNoticeDialog extends Dialog {
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    public AUNoticeDialog(Activity activity, String title, String message, String positiveText, String negativeText, boolean cancelable) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        addButton(buttons, negativeText, false);
        addButton(buttons, positiveText, true);
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, String text, final boolean positive) {
        if (TextUtils.isEmpty(text)) return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive && positiveListener != null) positiveListener.onClick();
                else if (!positive && negativeListener != null) negativeListener.onClick();
                else dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        this.negativeListener = listener;
    }
}
