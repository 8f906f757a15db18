/*
 * Shows one picture full screen: Glide loads the file named by the "path" extra into the image
 * view, and the back view closes the screen.
 */
package com.xa.phone.mobleclear.clearui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.xa.phone.mobleclear.R;
import com.xa.phone.mobleclear.applistabout.BaseActivity;

import java.io.File;

/**
 * Shows the picture at the "path" extra.
 */
public class DisplayImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        findViewById(R.id.display_back).setOnClickListener(v -> finish());
        ImageView imageView = findViewById(R.id.display_image);
        // The caller must put "path" in the intent; without it, the File constructor gets null and
        // throws.
        Glide.with(this).load(new File(getIntent().getStringExtra("path"))).into(imageView);
    }
}
