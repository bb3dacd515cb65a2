package com.example.kstxservice.interfaces;

import android.view.View;

/** Item click of a RecyclerView adapter, with the clicked item. */
public interface RecyclerViewItemClickL {
    void onItemClick(View view, int postion, Object o);
}
