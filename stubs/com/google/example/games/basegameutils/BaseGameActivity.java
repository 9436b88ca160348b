// Stand-in for BaseGameUtils' BaseGameActivity (no registry serves it): sign-in always succeeds.
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public void beginUserInitiatedSignIn() {
        onSignInSucceeded();
    }
}
