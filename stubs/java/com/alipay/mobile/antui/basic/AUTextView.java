// Stand-in for the antui UI kit's AUTextView: the plain Android TextView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.TextView;

public class AUTextView extends TextView {
    public AUTextView(Context context) {
        super(context);
    }
}
