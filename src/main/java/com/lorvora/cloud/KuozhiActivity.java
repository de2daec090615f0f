/*
 * Splash-entry activity that replaces the start animation with the splash screen.
 */
package com.lorvora.cloud;

import com.weldemex.kuozhi.clean.module.main.start.StartActivity;

public class KuozhiActivity extends StartActivity {
    @Override
    protected void startAnim() {
        startSplash();
    }
}
