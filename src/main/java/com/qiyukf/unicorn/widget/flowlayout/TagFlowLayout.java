package com.qiyukf.unicorn.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of selectable tags from a TagAdapter. A click toggles a tag: with a maximum of one
 * the selection moves to the clicked tag, with a larger maximum a click past it is refused. The
 * tags are built again when the adapter's data changes and when the layout's width changes, since
 * the adapter may size them by that width.
 */
public class TagFlowLayout extends FlowLayout {

    /** Called after each tag click, once the selection has been settled; the result is not used. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    /** No limit while it is not above 0. */
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;
    /**
     * A LinkedHashSet keeps the selection order. getSelectedList returns that order, and it also
     * picks the tag to move with a maximum of one.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            buildTags();
        }
    };

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(rebuild);
        buildTags();
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Only limits later clicks. It does not trim a selection that is already larger.
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** Positions of the selected tags, in the order they were selected. */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the selection through it.
        return new LinkedHashSet<>(selected);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A height-only change keeps the tags. Removing the pending rebuild first keeps several
        // width changes to one rebuild.
        if (w != oldw) {
            // Not while the layout pass is running.
            removeCallbacks(rebuild);
            post(rebuild);
        }
    }

    /**
     * Builds the tag views again; the selection goes back to what the adapter preselects.
     */
    private void buildTags() {
        removeAllViews();
        // Cleared without calling unSelected, since the old views are discarded.
        selected.clear();
        addTags(adapter);
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            T item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            addView(tag);
            // The captured index matches the child index, because buildTags adds only tags, in
            // order.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTagClicked(position, view);
                }
            });
            // Preselection goes through select, so onSelected fires and maxSelectCount is not
            // checked.
            if (adapter.setSelected(i, item)) {
                select(i, tag);
            }
        }
    }

    private void onTagClicked(int position, View view) {
        if (selected.contains(position)) {
            unselect(position, TagAdapter.UNSELECT_CLICKED);
        } else if (maxSelectCount == 1 && !selected.isEmpty()) {
            if (unselect(selected.iterator().next(), TagAdapter.UNSELECT_MOVED)) {
                select(position, view);
            }
        } else if (maxSelectCount <= 0 || selected.size() < maxSelectCount) {
            select(position, view);
        }
        // Runs after every click, including one that changed nothing.
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }

    private void select(int position, View view) {
        selected.add(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }

    /** Returns whether the adapter let the tag be unselected. */
    private boolean unselect(int position, int checkState) {
        // The child index equals the position, as addTags adds one child per item in order.
        View view = getChildAt(position);
        if (!adapter.unSelected(position, checkState, view)) {
            return false;
        }
        selected.remove(position);
        view.setSelected(false);
        return true;
    }
}
