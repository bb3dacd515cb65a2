/*
 * Maps a tribute type number to its drawable.
 */
package com.example.kstxservice.viewutils;

import com.example.kstxservice.ui.R;

/**
 * 贡品类型对应的图片
 */
public class AncestralTributeUtil {
    private static final int[] TRIBUTES = {R.drawable.tribute_1, R.drawable.tribute_2, R.drawable.tribute_3, R.drawable.tribute_4};

    public static int getResTriButeByType(String type) {
        try {
            // "1" gives tribute_1 and "4" gives tribute_4. Null, non-numbers and out-of-range
            // numbers such as "0" or "5" throw and fall back to tribute_1.
            return TRIBUTES[Integer.parseInt(type) - 1];
        } catch (RuntimeException e) {
            return R.drawable.tribute_1;
        }
    }
}
