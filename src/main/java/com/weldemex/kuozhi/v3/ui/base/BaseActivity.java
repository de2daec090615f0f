package com.weldemex.kuozhi.v3.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
