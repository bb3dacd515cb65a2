/*
 * Ranking screen on the TextListActivity base: it requests up to 100 rows from offset 0 and shows
 * each as rank and nickname over the points.
 */
package com.example.kstxservice.ui;

import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;

/** 史官排行：用户按积分排名。 */
public class HistoriographerRankActivity extends TextListActivity {

    @Override
    protected String title() {
        return "史官排行";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        // For example, rank "1", nickname "Li" and integral "50" give "1  Li" over "积分 50".
        return row -> new String[]{row.getString("rank") + "  " + row.getString("nickname"), "积分 " + row.getString("integral")};
    }

    @Override
    protected void getData() {
        adapter.load(this, ServerInterface.SELECTINTEGARLSORT_URL, recycler, "暂无排行", "limitStart", "0", "limit", "100");
    }
}
