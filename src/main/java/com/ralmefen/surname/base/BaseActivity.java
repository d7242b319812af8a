package com.ralmefen.surname.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;

/**
 * Base activity: registers itself with {@link ActivityManager} while alive, lets the subclass
 * register its callbacks in {@link FunctionManager}, and routes the back key to
 * {@link #onKeyBack()}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        impFunction(FunctionManager.getInstance());
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onKeyBack();
    }

    /** Called for the back key; closes the screen unless overridden. */
    public void onKeyBack() {
        finish();
    }

    /** Registers this screen's named callbacks in the shared manager. */
    public abstract void impFunction(FunctionManager functionManager);
}
