package com.mivorio.dev680484.app796669;

/** The audio player as the ad code knows it: the states that its broadcasts name. */
public class AudioService {
    public enum State {
        Paused
    }
}
