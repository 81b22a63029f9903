package com.qiyukf.unicorn.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list, and hears about their selection.
 */
public abstract class TagAdapter<T> {

    /** checkState of unSelected: the selected tag itself was clicked. */
    public static final int UNSELECT_CLICKED = 0;
    /** checkState of unSelected: another tag was clicked and the selection moves to it. */
    public static final int UNSELECT_MOVED = 1;

    /**
     * The list is kept, not copied. After changing it, call notifyDataChanged to rebuild the tags.
     */
    private final List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The tag at position was selected. */
    public void onSelected(int position, View view) {
    }

    /**
     * The tag at position is about to be unselected, for the reason in checkState; returns whether
     * it is.
     */
    public boolean unSelected(int position, int checkState, View view) {
        // Returning false keeps the tag selected. With a maximum of one, it also stops the click
        // from moving the selection.
        return true;
    }

    /** Whether the tag at position starts out selected when the tags are built. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    /** Builds the tags of the layout again from the list. */
    public void notifyDataChanged() {
        // Does nothing until the adapter is given to a TagFlowLayout.
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    /**
     * Set by TagFlowLayout.setAdapter. The last layout given this adapter is the one rebuilt.
     */
    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
