/*
 * Subclass of Main20190510Activity that adds a static instance slot and public fields for a notice
 * text, a tip view and a TipGuide.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 旧版主界面，现由 Main20190510Activity 充当；只保留个人中心旧引导用到的成员
 */
public class MainActivity extends Main20190510Activity {
    public static MainActivity instance;
    public TextView notice_msg;
    public View tipTextView;
    public TipGuide guideView;

    /** 旧版引导层 */
    public static class TipGuide {
        public void setTipView(View tipView, int width, int height) {
        }

        public void setHighLightView(View highLightView) {
        }
    }
}
