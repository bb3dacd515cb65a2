/*
 * Wraps whatever click listener is set so that each click first runs it, then disables the button
 * and starts a 60-second countdown that shows the remaining seconds and restores the text and
 * enabled state at the end. The timer is kept in a field so detaching the view can cancel it.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** Button for getting a verification code: after a click it counts down 60 s before it can be clicked again. */
public class TimeButton extends Button {
    private static final String TEXT = "获取验证码";
    private CountDownTimer timer;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the countdown starts; with a null listener the
                // countdown still starts.
                if (l != null) l.onClick(v);
                setEnabled(false);
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks each second; 59000 ms left shows "59秒后重新获取".
                        setText(millisUntilFinished / 1000 + "秒后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        setText(TEXT);
                        setEnabled(true);
                    }
                }.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown once the view leaves the window, so its callbacks no longer update
        // this button.
        if (timer != null) timer.cancel();
    }
}
