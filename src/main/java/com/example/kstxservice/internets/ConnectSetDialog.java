/*
 * Builds two kinds of dialog on an Activity. The first is a titled two-button AlertDialog whose
 * buttons hand the dialog to optional callbacks. The second is a full-screen translucent picture
 * that closes on a tap and can be limited to one showing per key, using booleans in the "guide"
 * SharedPreferences file.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.abstracts.DialogCallBackAbstract;

/**
 * Confirmation dialogs and the one-time guide picture.
 */
public class ConnectSetDialog {

    /** A dialog with two buttons; a button without a callback just closes it. */
    public static void showCustom(Activity activity, String title, String msg, String okText, final DialogCallBackAbstract okCallBack,
                                         String cancelText, final DialogCallBackAbstract cancelCallBack) {
        // The dialog is created first and kept final so both button listeners can pass this same
        // instance to their callbacks.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null callback falls back to dismiss, so either button works without a
                // callback.
                if (okCallBack != null) okCallBack.onClick(dialog);
                else dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (cancelCallBack != null) cancelCallBack.onClick(dialog);
                else dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Shows a full-screen guide picture that a tap closes; with onlyOnce, only the first time for this key. */
    public static void showGuideDialog(Activity activity, int drawableRes, String key, boolean onlyOnce) {
        SharedPreferences sp = activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
        // Example: key "home" with onlyOnce true. The first call reads false, stores true and
        // shows the picture; every later call returns here. With onlyOnce false the stored flag is
        // ignored, though it is still written below.
        if (onlyOnce && sp.getBoolean(key, false)) {
            return;
        }
        // The key is marked as seen before the picture is shown, so the flag is set however the
        // dialog later closes.
        sp.edit().putBoolean(key, true).apply();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView img = new ImageView(activity);
        img.setImageResource(drawableRes);
        // A semi-transparent black backdrop lets the screen underneath show through, dimmed.
        img.setBackgroundColor(Color.parseColor("#99000000"));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // MATCH_PARENT on both sides makes the image fill the whole dialog, so a tap anywhere
        // closes it.
        dialog.setContentView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
