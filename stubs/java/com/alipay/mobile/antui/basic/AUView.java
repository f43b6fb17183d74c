// Stand-in for the antui UI kit's AUView: the plain Android View.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AUView extends View {
    public AUView(Context context) {
        super(context);
    }

    public AUView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
