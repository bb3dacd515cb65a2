package com.example.kstxservice.interfaces;

import android.view.View;

/** Item click of a RecyclerView adapter. */
public interface MyRecyclerViewItemClickL {
    void onItemClick(View view, int postion);
}
