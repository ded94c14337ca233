/*
 * Shows a ListView of filter-word names built from the given list. Tapping row i passes the i-th
 * FilterWord to the listener, if one is set, and then dismisses the dialog.
 */
package com.dalvoto.coveredbuilding.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ad's dislike reasons; a pick reports the word and closes the dialog.
 */
public class DislikeDialog extends Dialog {
    private OnDislikeItemClick mOnDislikeItemClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        // names keeps the order of words, so a list position maps straight back to its FilterWord.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(words.get(position));
                }
                // Dismisses even when no listener is set, so any pick closes the dialog.
                dismiss();
            }
        });
        setContentView(listView);
    }

    /**
     * The listener is read at click time, so it can be set after construction or replaced later.
     */
    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
