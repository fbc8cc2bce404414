/*
 * Full-screen splash that fades a background view in and then opens TestActivity. The view's alpha
 * goes from 0.3 to 1.0 over SPLASH_DELAYED ms. When the fade ends, a second wait of the same
 * length follows, so navigation happens about two seconds after start. The activity then finishes
 * so it is not kept behind TestActivity.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calbetor.sunhome.jdcl.R;

public class SplashActivity extends BaseActivity {
    /**
     * Used both as the fade duration and as the wait after it. With 1000 ms the total is about
     * 2000 ms.
     */
    private final int SPLASH_DELAYED = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set. These calls therefore come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startAnimation();

    }

    private void startAnimation() {
        View view = findViewById(R.id.id_bg);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);
        animator.setDuration(SPLASH_DELAYED);
        animator.setRepeatCount(0);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log("onAnimationEnd");
                // Only a normal end of the fade leads to navigation. A cancelled animation leaves
                // the splash on screen.
                navigationToMain();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log("onAnimationRepeat");
            }
        });
    }

    /**
     * The Handler posts to the main thread's looper. finish() removes the splash, so Back from
     * TestActivity does not return here.
     */
    private void navigationToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToActivity(TestActivity.class);
                finish();
            }
        }, SPLASH_DELAYED);
    }
}
