/*
 * Shows a coach-mark overlay over the two bottom tabs. Back cannot close it; only its button does,
 * and the button stores the dismissed flag that MainActivity checks at startup. After layout, the
 * overlay's side padding is set so that its content sits over the tab items.
 */
package com.brareno.android.app.onboarding;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.utils.views.ViewUtils;

public class FavoritesCoachMarksActivity extends BaseAppCompatActivity {

    /**
     * Width in dp taken for one bottom menu item; it is converted to pixels before use.
     */
    public static final float MAX_MATERIAL_BOTTOM_MENU_ITEM = 168;
    private static final int NUM_BOTTOM_TABS = 2;
    @Bind(R.id.ll_onboarding_favorites) LinearLayout mOnboardingContainer;
    @Bind(R.id.btn_onboarding_favorites) Button mOnbaordingGotit;

    private static final String GA_SCREEN_NAME = "Find Favorites Onboarding Page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_coach_marks);
        ButterKnife.bind(this);
        setupOnboardingView();
    }

    @Override
    protected String getScreenName() {
        return "ignore";
    }

   /**
    * The empty body swallows Back presses, so the overlay can only be closed with the button,
    * which also sets the flag.
    */
   @Override
    public void onBackPressed() {
        //can't go back if not completed with dismiss
    }

    private void setupOnboardingView() {
        alignCoachMarks();
        mOnbaordingGotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses MainActivity's key, so MainActivity.onCreate stops opening the coach marks
                // from then on.
                BrareNoApplication.sConfigManager.setOnboardingDismissed(MainActivity.ONBOARDING_SCREEN_NAME, true);
                finish();
            }
        });
    }

    private void alignCoachMarks() {
        final ViewTreeObserver vto = mOnboardingContainer.getViewTreeObserver();
        // Waits for a layout pass because the container's width is only known after layout; the
        // listener stays registered, so the padding is recomputed on later passes.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mOnboardingContainer.getWidth();
                int itemwidth = ViewUtils.dpToPx(FavoritesCoachMarksActivity.this, MAX_MATERIAL_BOTTOM_MENU_ITEM);
                // Example: a 1080 px container with itemwidth 504 px (168 dp at 3x density) leaves
                // 72 px, giving 36 px of padding on each side. A leftover of zero or less keeps
                // the existing padding.
                int leftover = (w - (itemwidth * NUM_BOTTOM_TABS));
                if(leftover > 0) {
                    int padding = (leftover/2);
                    int bottom = mOnboardingContainer.getPaddingBottom();
                    int top = mOnboardingContainer.getPaddingTop();
                    mOnboardingContainer.setPadding(padding, top, padding, bottom);
                }
            }
        });
    }
}
