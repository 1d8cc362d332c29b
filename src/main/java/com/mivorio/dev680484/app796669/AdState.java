package com.mivorio.dev680484.app796669;

/** When InterstitialHelperBase runs the caller's action. */
final class AdState {
    private AdState() {
    }

    static final int SKIP = 0;
    static final int CONTINUE_AT_ONCE = 1;
    static final int CONTINUE_ON_FINISH = 2;
    static final int CONTINUE_ON_DISMISS = 3;
}
