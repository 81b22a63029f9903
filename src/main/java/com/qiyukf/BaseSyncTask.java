package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a batch of ids to submit; an empty batch sends nothing.
 */
public abstract class BaseSyncTask {

    protected abstract void submit(List<Long> ids);

    public void sync(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // Hands over a copy, so later changes to the caller's list don't reach submit.
        submit(new ArrayList<>(ids));
    }
}
