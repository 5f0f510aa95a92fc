package com.brareno.android.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.R;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;

final public class TeamDisplayUtils {
    private static final String TAG = TeamDisplayUtils.class.getSimpleName();
    /**
     * Built once from the first caller's context and shared by every later call.
     */
    private static Drawable sPlaceholderIcon;

    private TeamDisplayUtils() {
    }

    /**
     * The ellipsis check is posted so it runs after layout. The fallback order is button title,
     * then abbreviation. If both are empty, the ellipsized name stays.
     */
    public static void displayTeamName(final TextView view, final Team team) {
        final String name = team.getName();
        view.setText(name);
        view.post(new Runnable() {
            @Override
            public void run() {
                // A recycled row may show another team by now; that team's own check applies.
                if (TextUtils.equals(view.getText(), name) && ViewUtils.isTextEllipsized(view)) {
                    if (!TextUtils.isEmpty(team.getButton_title())) {
                        view.setText(team.getButton_title());
                    } else if (!TextUtils.isEmpty(team.getAbbrev())) {
                        view.setText(team.getAbbrev());
                    }
                }
            }
        });
    }

    public static void showTeamLogo(final Context context, final BezelImageView view, final Team team) {
        // create the placeholder drawable if it does not exist
        if (sPlaceholderIcon == null) {
            sPlaceholderIcon = ColorUtils.getDrawableWithTintColorRes(context, R.drawable.team_flag_circle, R.color.color_content_xxlight);
        }

        // if the logo url can't be read, Glide shows the placeholder
        String logoImageUrl = null;
        try {
            // Any exception here, such as null thumbnails, leaves the url null.
            logoImageUrl = team.getThumbnails().getLarge_square();
        } catch (Exception e) {
            // Leave the url null and continue.
        }
        // Load with Glide
        Glide.with(context)
                .load(logoImageUrl)
                .asBitmap()
                .placeholder(sPlaceholderIcon)
                .centerCrop()
                .into(view);
    }

    public static void displayLeagueName(final TextView view, final Team team) {
        // Display league name under team name, if any
        if (TextUtils.isEmpty(team.getLeague_name())) {
            // GONE rather than INVISIBLE, so no space is kept.
            view.setVisibility(View.GONE);
        }
        else {
            view.setText(team.getLeague_name());
            // Set back to VISIBLE explicitly, because an earlier call on the same view may have
            // hidden it.
            view.setVisibility(View.VISIBLE);
        }
    }
}
