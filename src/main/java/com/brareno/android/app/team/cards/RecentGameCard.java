package com.brareno.android.app.team.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brareno.android.app.R;
import com.brareno.android.app.team.TeamContract;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.validators.AlphaNumNoSpaceValidator;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * custom view for displaying the most recent game for the team
 */
public class RecentGameCard extends BaseCard {

    private Context mContext;

    private TextView mDate;
    private TextView mOpponent;
    private TextView mStatus;
    private TextView mAwayTeam;
    private TextView mAwayScore;
    private TextView mHomeTeam;
    private TextView mHomeScore;
    private ImageView mHomeTriangle;
    private ImageView mAwayTriangle;
    private RelativeLayout mScoreContainer;

    private String vs;
    private int mWinningColor;
    private int mDefaultColor;
    /**
     * Gates each Integer.valueOf below, with the digits-only check beside it, since it also passes
     * letters ("W"). A score that fails either counts as 0 when picking the winner.
     */
    private AlphaNumNoSpaceValidator mNumValidator = new AlphaNumNoSpaceValidator("error");

    public RecentGameCard(Context context) {
        super(context);
        init(context);
    }

    public RecentGameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mContent.setLayoutResource(R.layout.layout_recent_game_card);
        mContent.inflate();

        mOpponent = (TextView) findViewById(R.id.tv_game_card_opponent);
        mDate = (TextView) findViewById(R.id.tv_game_card_date);
        mStatus = (TextView) findViewById(R.id.tv_game_card_status);
        mAwayTeam = (TextView) findViewById(R.id.tv_game_card_away_team);
        mAwayScore = (TextView) findViewById(R.id.tv_game_card_away_score);
        mHomeTeam = (TextView) findViewById(R.id.tv_game_card_home_team);
        mHomeScore = (TextView) findViewById(R.id.tv_game_card_home_score);
        mHomeTriangle = (ImageView) findViewById(R.id.iv_game_card_home_triangle);
        mAwayTriangle = (ImageView) findViewById(R.id.iv_game_card_away_triangle);
        mScoreContainer = (RelativeLayout) findViewById(R.id.rl_game_card_score);

        vs = context.getString(R.string.vs);
        // Applied to the winning side's score and team name.
        mWinningColor = ContextCompat.getColor(context, R.color.color_content);
        // The layout's colour for scores and team names, put back when the card is reused.
        mDefaultColor = ContextCompat.getColor(context, R.color.color_content_light);
    }

    /**
     * Hides the progress bar and fills the card. A null game puts the zero-state text in the
     * opponent line, shown again, and hides date, status and score block. Otherwise those views,
     * and the opponent line, are made visible again, because an earlier call may have hidden them.
     */
    public void setData(TeamContract.GameCardData gameData) {
        setProgressBarVisibility(false);

        if (gameData == null) {
            mOpponent.setText(R.string.team_game_card_zero_state);
            mOpponent.setVisibility(View.VISIBLE);

            mDate.setVisibility(View.GONE);
            mStatus.setVisibility(View.GONE);
            mScoreContainer.setVisibility(View.GONE);

            return;
        } else { // if we have games
            mDate.setVisibility(View.VISIBLE);
            mStatus.setVisibility(View.VISIBLE);
            mScoreContainer.setVisibility(View.VISIBLE);
            mOpponent.setVisibility(View.VISIBLE);
        }

        if (gameData.mOpponentName != null) {
            // Locale.US fixes the formatting. For example, "vs" and opponent "Eagles" give "vs
            // Eagles".
            String opponent = String.format(Locale.US, "%s %s", vs, gameData.mOpponentName);
            mOpponent.setText(opponent);
        } else {
            mOpponent.setVisibility(View.GONE);
        }

        mDate.setVisibility(View.VISIBLE);
        if (gameData.mDate != null) {
            DateTime eventDate = new DateTime(gameData.mDate);
            String dateString = DateUtils.getDateOnlyFormatFriendly(mContext, eventDate);
            mDate.setText(dateString);
        } else {
            mDate.setVisibility(View.GONE);
        }

        if (gameData.mGameStatus != null) {
            mStatus.setText(gameData.mGameStatus);
        } else {
            mStatus.setVisibility(View.GONE);
        }

        if (gameData.mAwayName != null) {mAwayTeam.setText(gameData.mAwayName);}

        if (gameData.mHomeName != null) {mHomeTeam.setText(gameData.mHomeName);}

        // Score text is shown as given. The parsed numbers are used only to decide the winner.
        mAwayScore.setText(gameData.mAwayScore);
        int awayScore = 0;
        if (mNumValidator.validate(gameData.mAwayScore).result && TextUtils.isDigitsOnly(gameData.mAwayScore)) {
            awayScore = Integer.valueOf(gameData.mAwayScore);
        }

        int homeScore = 0;
        if (mNumValidator.validate(gameData.mHomeScore).result && TextUtils.isDigitsOnly(gameData.mHomeScore)) {
            homeScore = Integer.valueOf(gameData.mHomeScore);
        }
        mHomeScore.setText(gameData.mHomeScore);

        // A reused card starts with neither side marked, whatever the new game's status.
        mHomeTriangle.setVisibility(View.GONE);
        mAwayTriangle.setVisibility(View.GONE);
        mHomeScore.setTextColor(mDefaultColor);
        mHomeTeam.setTextColor(mDefaultColor);
        mAwayScore.setTextColor(mDefaultColor);
        mAwayTeam.setTextColor(mDefaultColor);

        // options for these details: Status == final, so we change colors
        // if game is scheduled, don't change colors
        // game can be live or postponed or whatever, so we don't know what its result will be, so we don't change colors or scores
        if (gameData.mGameStatus != null) {
            // Triangles appear only for a final game. A tie hides both, and so does a game that is
            // not final.
            if (gameData.mFinal) {
                // The comparison is on ints, so home "10" against away "9" makes home the winner,
                // where comparing the strings would not.
                if (homeScore > awayScore) {
                    mHomeTriangle.setVisibility(View.VISIBLE);
                    mHomeScore.setTextColor(mWinningColor);
                    mHomeTeam.setTextColor(mWinningColor);
                    mAwayTriangle.setVisibility(View.GONE);
                } else if (homeScore < awayScore) {
                    mHomeTriangle.setVisibility(View.GONE);
                    mAwayTriangle.setVisibility(View.VISIBLE);
                    mAwayScore.setTextColor(mWinningColor);
                    mAwayTeam.setTextColor(mWinningColor);
                } else { // they are equal
                    mHomeTriangle.setVisibility(View.GONE);
                    mAwayTriangle.setVisibility(View.GONE);
                }
            } else {
                mHomeTriangle.setVisibility(View.GONE);
                mAwayTriangle.setVisibility(View.GONE);
            }
        }
    }
}
