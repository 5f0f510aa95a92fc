/*
 * Shows the new-branding message on flagship builds and blocks Back. Its button records the
 * dismissal under SplashActivity's key, then opens MainActivity and finishes, so this screen
 * leaves the back stack.
 */
package com.brareno.android.app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.mainnav.SplashActivity;

public class NewBrandingActivity extends BaseAppCompatActivity {

    @Bind(R.id.tv_new_branding_text) TextView mNewBrandingText;
    @Bind(R.id.btn_new_branding_got_it) Button mNewBrandingGotIt;

    private static final String GA_SCREEN_NAME = "New Branding Page";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_branding);
        ButterKnife.bind(this);
        setupNewBrandingView();
    }

    @Override
    protected String getScreenName() {
        // Reports its own screen name, while FavoritesCoachMarksActivity and MainActivity return
        // "ignore".
        return GA_SCREEN_NAME;
    }

    @Override
    public void onBackPressed() {
        //can't go back if not completed with dismiss
    }

    private void setupNewBrandingView() {
        // The string resource is parsed as HTML, so any markup in it renders as styled text.
        mNewBrandingText.setText(Html.fromHtml(getString(R.string.new_branding_text)));
        mNewBrandingGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once this flag is set, SplashActivity goes straight to MainActivity on later
                // launches.
                BrareNoApplication.sConfigManager.setOnboardingDismissed(SplashActivity.ONBOARDING_NEW_BRANDING_SCREEN, true);
                startActivity(new Intent(NewBrandingActivity.this, MainActivity.class));
                finish();
            }
        });
    }


}
