/*
 * Keeps one process-wide ObjectBox store in a static field. getInstance returns null until init
 * has run, and a store that has been closed is rebuilt by the next init.
 */
package app.selrotra.sim.maktaba;

import android.content.Context;

import app.selrotra.sim.maktaba.model.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one BoxStore, so every activity instance reads and writes the same bookmarks.
 */
public class WHBoxStore {

    private static BoxStore boxStore;

    /**
     * Builds the store when none is open; later calls keep the open one.
     */
    public static void init(Context context) {
        if (boxStore == null || boxStore.isClosed()) {
            boxStore = MyObjectBox.builder().androidContext(context).build();
        }
    }

    public static BoxStore getInstance() {
        return boxStore;
    }
}
