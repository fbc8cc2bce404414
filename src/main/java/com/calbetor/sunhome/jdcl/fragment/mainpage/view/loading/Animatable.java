/*
 * Extends the platform Animatable with timing constants: 16 ms frames (integer 1000/60) and 250 ms
 * animations.
 */
package com.calbetor.sunhome.jdcl.fragment.mainpage.view.loading;

public interface Animatable extends android.graphics.drawable.Animatable {
    int FRAME_DURATION = 1000 / 60; // 60hz
    int ANIMATION_DURATION = 250; // ms
}
