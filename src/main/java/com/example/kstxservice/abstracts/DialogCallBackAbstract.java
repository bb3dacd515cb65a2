package com.example.kstxservice.abstracts;

import android.app.AlertDialog;

import com.example.kstxservice.interfaces.DialogCallBack;

/** Dialog callback: override what the dialog needs; setCancelCallBack closes the dialog. */
public abstract class DialogCallBackAbstract implements DialogCallBack {
    @Override
    public void callBackMsg(String msg) {
    }

    public void onClick(AlertDialog dialog) {
        setCancelCallBack(dialog);
    }

    public void setCancelCallBack(AlertDialog dialog) {
        if (dialog != null) dialog.dismiss();
    }
}
