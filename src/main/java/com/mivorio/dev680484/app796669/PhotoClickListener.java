package com.mivorio.dev680484.app796669;

/** Told which photo of the index was tapped. */
public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
