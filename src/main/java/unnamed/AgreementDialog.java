/*
 * Shows a dialog that cannot be cancelled, built from a Builder. onCreate inflates the layout,
 * finds the views and calls bindContent. bindContent copies the builder's texts and listeners onto
 * the two buttons, hides parts of the layout through applyMode, and fills the message with fixed
 * agreement text. Two spans in that text open MPNebula pages for paths built by WebPageConfig.
 * show, dismiss and cancel catch any exception from the platform call and print it instead of
 * passing it to the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mpaas.nebula.adapter.api.MPNebula;
import com.pridezo.app.R;
import com.pridezo.app.ZApplication;

public class AgreementDialog extends Dialog {

    public TextView negativeButton, messageView, positiveButton;
    public View verticalGap, horizontalGap, buttonContainer;
    public Builder builder;

    public AgreementDialog(Builder builder, Context context) {
        super(context, R.style.NormalDialog);
        this.builder = builder;
    }

    /**
     * The views must be found before bindContent runs, because it uses every one of them. With
     * setCancelable(false), the back key and touches outside the dialog do not close it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_agree);
        negativeButton = findViewById(R.id.negative);
        positiveButton = findViewById(R.id.positive);
        messageView = findViewById(R.id.message);
        verticalGap = findViewById(R.id.v_gap);
        horizontalGap = findViewById(R.id.h_gap);
        buttonContainer = findViewById(R.id.btn_container);
        bindContent();
        setCancelable(false);
    }

    public final void bindContent() {
        if (builder.message != null) {
            messageView.setText(builder.message);
        }
        if(builder.negativeText != null) {
            negativeButton.setText(builder.negativeText);
        }
            // The builder's listener runs first, and dismiss runs even when no listener was given,
            // so each button always closes the dialog.
            negativeButton.setOnClickListener(view -> {
                        if (builder.negativeListener != null) {
                            builder.negativeListener.onClick(view);
                        }
                        dismiss();
                    }
            );

        if (builder.positiveText != null) {
            positiveButton.setText(builder.positiveText);
        }
            positiveButton.setOnClickListener(view -> {
                        if (builder.positiveListener != null) {
                            builder.positiveListener.onClick(view);
                        }
                        dismiss();
                    }
                );

        applyMode(builder.mode);


        // The two spans use fixed character offsets into this literal (116 to 122 and 123 to 129),
        // so any change to the wording moves which characters are clickable.
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("感谢您对示例课堂的关注！为了给您提供更好的学习体验，在应用程序的使用过程中，我们可能会获取部分必要信息，包括但不限于：为了保证听课过程正常进行，我们需要申请使用您的设备信息以及存储权限，您可以在“设置”中查看、变更您的授权。您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始享受示例课堂的服务吧～");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MPNebula.startApp("00000001", WebPageConfig.getInstance().forPath("/user-service"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 116, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                MPNebula.startApp("00000001", WebPageConfig.getInstance().forPath("/user-privacy"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 123, 129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(text);
        // A transparent highlight means a tapped link shows no colored press background.
        messageView.setHighlightColor(ZApplication.getApplication().getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod the ClickableSpans would never get clicks.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Any mode other than 1, 2 or 3, including the default 0, leaves the buttons and gaps as the
     * layout declares them. In modes 1 and 2 the one remaining button gets the white selector
     * background in place of its paired style.
     */
    public final void applyMode(int mode) {
        switch (mode) {
            // only the negative button is shown
            case 1:
                horizontalGap.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
                negativeButton.setBackgroundResource(R.drawable.dialog_selector_tv_white);
                break;
            // only the positive button is shown
            case 2:
                horizontalGap.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setBackgroundResource(R.drawable.dialog_selector_tv_white);
                break;
            // no buttons at all
            case 3:
                verticalGap.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mode and the two listeners have setters. The three texts are public fields that are
     * assigned directly, and a null text keeps the layout's own text.
     */
    public static class Builder {
        public CharSequence positiveText, negativeText, message;
        public View.OnClickListener negativeListener, positiveListener;
        public int mode = 0;


        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * The dialog keeps this builder and only reads it in onCreate, so changes made to the
         * builder before the dialog is first shown still take effect.
         */
        public AgreementDialog create(Context context) {
            return new AgreementDialog(this, context);
        }
    }
}
