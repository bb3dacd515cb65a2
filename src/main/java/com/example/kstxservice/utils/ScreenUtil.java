package com.example.kstxservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Screen size, status bar, soft keyboard and activity switching helpers. */
public class ScreenUtil {

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Colours the status bar and resets the window's system UI flags (dark or light icons). */
    public static void setStatusBarBackground(int color, boolean needDarkTextColor, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(needDarkTextColor ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Colours the status bar keeping the system UI flags already set (e.g. by invasionStatusBar). */
    public static void setStatusBarBackgroundNoRest(int color, boolean needDarkTextColor, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(needDarkTextColor ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void invasionStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Hides the soft keyboard opened for the given view. */
    public static void hintKB(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the soft keyboard of the focused view. */
    public static void hintKbTwo(Activity activity) {
        View focus = activity.getCurrentFocus();
        hintKB(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** Focuses the edit text and opens the soft keyboard for it. */
    public static void showFianlSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Starts an activity, sliding it in when needAnim, closing the caller when needFinish. */
    public static void startActivity(Activity activity, Intent intent, boolean needAnim, boolean needFinish) {
        activity.startActivity(intent);
        if (needAnim) activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        if (needFinish) activity.finish();
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean needAnim, boolean needFinish) {
        startActivity(activity, new Intent(activity, cls), needAnim, needFinish);
    }

    /** Closes the activity, fading it out when needAnim. */
    public static void finishActivity(Activity activity, boolean needAnim) {
        activity.finish();
        if (needAnim) activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
