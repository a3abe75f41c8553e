/*
 * Progress dialog preset with an uploading message and a maximum of 100, so progress values read
 * as percentages.
 */
package com.fenlanix.hahaertong.view.baby;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 上传进度对话框
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
        setMessage("正在上传...");
        setMax(100);
    }
}
