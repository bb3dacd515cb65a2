// Stand-in for the SearchBox library (com.wyt.searchbox, not served): the search dialog.
package com.wyt.searchbox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.wyt.searchbox.custom.IOnSearchClickListener;

/** A dialog with a search field that hands the typed word to the listener. */
public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener listener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setHint("搜索");
        input.setSingleLine();
        return new AlertDialog.Builder(getActivity()).setView(input)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.OnSearchClick(input.getText().toString().trim());
                    }
                }).create();
    }
}
