/*
 * Splash screen that starts ServicesHelper and shows the welcome layout. After two seconds a
 * Handler message plays welcome_anim on that layout. When the animation ends, the listener opens
 * HomeActivity and finishes this screen, so Back does not return to the splash.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solrelix.ads.util.ServicesHelper;
import com.tallevo.health.bnht.R;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.util.ConfigHelper;

public class WelcomeActivity extends Activity {

    private ConfigHelper mConfigHelper;

    private View mViewShowWelcome;

    private Animation animationShowWelcome;

    private static final int MSG_ANIM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        ServicesHelper.start(this);
        initContentView();
        fillView();
    }

    private void initContentView() {

        mViewShowWelcome = findViewById(R.id.welcome_layout);
    }

    private void fillView() {
        mConfigHelper = ConfigHelper.getInstance(this);

        animationShowWelcome = AnimationUtils.loadAnimation(this, R.anim.welcome_anim);
        // The listener must be attached before the delayed message fires, because the move to
        // HomeActivity happens only in onAnimationEnd.
        animationShowWelcome.setAnimationListener(animationListenerShowWelcome);
        // sendEmptyMessageDelayed counts in milliseconds, so the animation starts two seconds
        // after onCreate.
        mHandler.sendEmptyMessageDelayed(MSG_ANIM, 2000);
    }


    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread,
     * where startAnimation is allowed.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (MSG_ANIM == msg.what)
            {
                mViewShowWelcome.startAnimation(animationShowWelcome);
            }
            super.handleMessage(msg);
        }
    };

    private final Animation.AnimationListener animationListenerShowWelcome = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The identity check ignores end events from any other animation that reaches this
            // listener.
            if (animationShowWelcome == animation) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, HomeActivity.class);
                try {
                    Log.i("Welcom", "welcom to home..");
                    startActivity(intent);
                    // finish() after startActivity removes the splash, so Back from HomeActivity
                    // leaves the app instead of returning here.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
