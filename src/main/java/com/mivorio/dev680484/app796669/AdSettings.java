package com.mivorio.dev680484.app796669;

final class AdSettings {
    private AdSettings() {
    }

    /** Where on a screen an ad stands. */
    enum Placement {
        CONTENT
    }
}
