/*
 * Shows a full synopsis. The first SecurityUtils check runs before the layout is set. It then
 * shows the AppState background or the bundled one and fills the title, meta and synopsis from the
 * TITLE, META and SYNOPSIS intent extras, showing any missing extra as empty text. The check runs
 * again on every resume.
 */
package com.lanvefen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.unisrvtvpro.R;

import app.ui.BaseActivity;
import app.ui.ClickAction;
import lib.AppState;

public final class SynopsisFullActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this returns true, the layout is never set and no views are looked up.
        if (SecurityUtils.INSTANCE.blockIfUnsafe(this)) return;

        setContentView(R.layout.activity_synopsis_full);

        ImageView ivBg = findViewById(R.id.main_bg);
        String customBg = AppState.backgroundUrl;
        
        // Only the background view is null-checked; the text views and back button are expected in
        // the layout and would throw if missing.
        if (customBg != null && !customBg.isEmpty() && ivBg != null) {
            ivBg.setVisibility(View.VISIBLE);
            Glide.getRetriever(this).get(this).load(customBg).centerCrop().into(ivBg);
        } else if (ivBg != null) {
            ivBg.setVisibility(View.VISIBLE);
            ivBg.setImageResource(R.drawable.bg_main);
        }

        String title = getIntent().getStringExtra("TITLE");
        String synopsis = getIntent().getStringExtra("SYNOPSIS");
        String meta = getIntent().getStringExtra("META");

        // Empty-string defaults keep a missing extra from showing as null text.
        String safeTitle = title != null ? title : "";
        String safeSynopsis = synopsis != null ? synopsis : "";
        String safeMeta = meta != null ? meta : "";

        TextView tvTitle = findViewById(R.id.tv_full_title);
        TextView tvMeta = findViewById(R.id.tv_full_meta);
        TextView tvSynopsis = findViewById(R.id.tv_full_synopsis);
        
        tvTitle.setText(safeTitle);
        tvMeta.setText(safeMeta);
        tvSynopsis.setText(safeSynopsis);

        TextView btnBack = findViewById(R.id.btn_back_synopsis);
        btnBack.setOnClickListener(new ClickAction(this, 16));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The check runs again each time the screen comes back, not only when it is created.
        SecurityUtils.INSTANCE.blockIfUnsafe(this);
    }
}
