/*
 * An entry activity that takes all its behavior from DefaultWXEntryActivity.
 */
package com.pridezo.app.wxapi;

import com.alipay.android.shareassist.DefaultWXEntryActivity;

public class WXEntryActivity extends DefaultWXEntryActivity {}
