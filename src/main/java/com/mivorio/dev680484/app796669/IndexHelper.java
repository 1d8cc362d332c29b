package com.mivorio.dev680484.app796669;

import android.app.Activity;

final class IndexHelper {
    private IndexHelper() {
    }

    /** The "index_position" extra of the activity's intent, or 0 without one. */
    static int getStartIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", 0);
    }
}
