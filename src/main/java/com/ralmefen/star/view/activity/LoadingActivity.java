/*
 * Shows a loading screen for three seconds and then starts LoginActivity, while the back key does
 * nothing.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.surname.manager.FunctionManager;

public class LoadingActivity extends BaseActivity
{
    /**
     * onFinish fires once after 3000 ms and the 1000 ms ticks are ignored; this activity is not
     * finished when login starts.
     */
    CountDownTimer countDownTimer= new CountDownTimer(3000,1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {

        }

        @Override
        public void onFinish()
        {
            startActivity(new Intent(LoadingActivity.this,LoginActivity.class));
        }
    };


    @Override
    protected int getLayoutResourceID()
    {
        return R.layout.activity_loading;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState)
    {
        countDownTimer.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling keeps onFinish from launching login after this activity is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onKeyBack()
    {

    }

    @Override
    public void impFunction(FunctionManager function)
    {

    }
}
