package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * One shared AlertDialog whose window the caller fills; cancelDilog lets the next call build a new one.
 */
public class MyDialog {
    private static AlertDialog dialog;

    public static AlertDialog getMyDialog(Activity activity) {
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setOwnerActivity(activity);
        }
        return dialog;
    }

    public static void cancelDilog() {
        dialog = null;
    }
}
