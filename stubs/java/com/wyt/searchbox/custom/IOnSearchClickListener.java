// Stand-in for the SearchBox library (com.wyt.searchbox, not served): receives the searched word.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
