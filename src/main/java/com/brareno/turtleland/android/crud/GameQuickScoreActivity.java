/*
 * Lets the user change a game's status and its away and home scores, then sends the change to the
 * server. onCreate binds the views, reads the GameEvent model and fills the form from it,
 * remembering the original status and scores; the listeners are attached only after that. Each
 * keystroke, spinner change or plus/minus tap goes through validate, which enables save only when
 * something differs from those originals. Saving builds a nested JSON body and PUTs it through
 * ApiEndPointManager, and the Otto bus then calls one of the two @Subscribe methods to finish or
 * to report the error.
 */
package com.brareno.turtleland.android.crud;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.GamesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.GameEvent;
import com.brareno.android.api.models.v2.result.NginGameResponse;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class GameQuickScoreActivity extends BaseCrudActivity implements View.OnClickListener {
    Spinner mStatus;

    ImageView mAwayIcon;
    ImageView mHomeIcon;
    TextView mAwayName;
    TextView mHomeName;
    EditText mAwayScore;
    EditText mHomeScore;
    TextInputLayout mComments;

    ImageButton mAwayScoreMinus;
    ImageButton mAwayScorePlus;

    ImageButton mHomeScoreMinus;
    ImageButton mHomeScorePlus;

    /**
     * Game being edited, obtained through the base class's getModel; when it is null populateViews
     * leaves the form blank and validate keeps saving disabled.
     */
    private GameEvent mModel;
    /**
     * The original scores and status hold the values as loaded, and validate compares the form
     * against them to decide whether there is anything to save.
     */
    private float mOrigAwayScore;
    private float mOrigHomeScore;
    /**
     * Spinner position of the loaded status: 0 for in_progress and 1 for completed; any other
     * status leaves the default 0.
     */
    private int mOrigStatus;

    private boolean mValid;
    /**
     * Step used by the plus/minus buttons, and the divisor isScoreValid checks typed scores
     * against: 1, or 0.5 when half-point scoring applies.
     */
    private float mPointIncrement;

    /**
     * True when scores are whole numbers; decides both how setScore formats a score and whether a
     * trailing decimal point is rejected while typing.
     */
    private boolean mIntegerScoring;

    /**
     * Built once in onCreate and reused by showHalfPointToast for every rejected keystroke.
     */
    private Toast mToast;

    /**
     * Status strings as stored on the game and sent back; their order matches spinner positions 0
     * and 1.
     */
    private static final String STATUS_INPROGRESS = "in_progress";
    private static final String STATUS_FINAL = "completed";

    private static final String BASIC_SPORT_NAME = "Basic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_quick_score);

        mStatus = (Spinner)findViewById(R.id.sp_game_status);

        mAwayIcon = (ImageView) findViewById(R.id.iv_away_icon);
        mHomeIcon = (ImageView) findViewById(R.id.iv_home_icon);
        mAwayName = (TextView) findViewById(R.id.tv_away_team_name);
        mHomeName = (TextView) findViewById(R.id.tv_home_team_name);
        mAwayScore = (EditText) findViewById(R.id.et_away_score);
        mHomeScore = (EditText) findViewById(R.id.et_home_score);
        mComments = (TextInputLayout) findViewById(R.id.til_game_comments);

        mAwayScoreMinus = (ImageButton) findViewById(R.id.btn_away_score_minus);
        mAwayScorePlus = (ImageButton) findViewById(R.id.btn_away_score_plus);

        mHomeScoreMinus = (ImageButton) findViewById(R.id.btn_home_score_minus);
        mHomeScorePlus = (ImageButton) findViewById(R.id.btn_home_score_plus);

        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);
        setActionBarSubTitle(getString(R.string.quick_score));
        // Save stays disabled until validate sees a change.
        setActionButtonEnabled(false);

        mModel = getModel(GameEvent.class);

        // The form is filled before the watchers exist, so setting the loaded scores neither runs
        // validate nor reaches the half-point toast, which is only created below.
        populateViews();
        setupWatchers();

        mToast = Toast.makeText(this, R.string.half_point_warning, Toast.LENGTH_SHORT);
    }

    private void populateViews() {
        if (mModel != null) {

            if (STATUS_INPROGRESS.equals(mModel.game.status)) {
                mOrigStatus = 0;
            }
            if (STATUS_FINAL.equals(mModel.game.status)) {
                mOrigStatus = 1;
            }

            mStatus.setSelection(mOrigStatus);

            Glide.with(this)
                    .load(mModel.game.away_team_logo_large_square)
                    .placeholder(R.drawable.ic_team_default)
                    .crossFade().into(mAwayIcon);
            Glide.with(this)
                    .load(mModel.game.home_team_logo_large_square)
                    .placeholder(R.drawable.ic_team_default)
                    .crossFade().into(mHomeIcon);
            mAwayName.setText(mModel.game.away_team_name);
            mHomeName.setText(mModel.game.home_team_name);

            // Scores arrive as strings; a non-numeric value makes Float.parseFloat throw
            // NumberFormatException here.
            mOrigAwayScore = Float.parseFloat(mModel.game.away_team_score_api);
            mOrigHomeScore = Float.parseFloat(mModel.game.home_team_score_api);

            // Half-point scoring needs both a team whose sport is the Basic sport and the launch
            // manager's permission; otherwise scores step by whole points.
            mPointIncrement = 1;
            mIntegerScoring = true;
            if (mV1Team != null && BASIC_SPORT_NAME.equals(mV1Team.sport_name)) {
                if (TurtlelandLaunchManager.getInstance().hasHalfPointScoring()) {
                    mPointIncrement = 0.5f;
                    mIntegerScoring = false;
                }
            }

            // Example: a loaded away score of "7" shows as 7 with integer scoring and as 7.0 with
            // half points.
            setScore(mAwayScore, mOrigAwayScore);
            setScore(mHomeScore, mOrigHomeScore);
        }
    }

    private void setupWatchers() {

        mStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                validate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mAwayScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejected text is cut back by one character; the setText inside trim fires this
                // watcher again with the shorter text, which is then checked like any other edit.
                boolean valid = isScoreValid(s.toString());

                if (valid) {
                    validate();
                } else {
                    showHalfPointToast();
                    trim(mAwayScore, s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mHomeScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean valid = isScoreValid(s.toString());

                if (valid) {
                    validate();
                } else {
                    showHalfPointToast();
                    trim(mHomeScore, s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mActionButton.setOnClickListener(this);
        mAwayScoreMinus.setOnClickListener(this);
        mAwayScorePlus.setOnClickListener(this);
        mHomeScoreMinus.setOnClickListener(this);
        mHomeScorePlus.setOnClickListener(this);
    }

    private void validate() {

        // An empty score field blocks saving, even though isScoreValid accepts empty text while
        // typing.
        if (mAwayScore.length() == 0
                || mHomeScore.length() == 0
                || mModel == null) {
            mValid = false;
        } else {

            // The comparison is numeric, so typing 3.0 over a loaded 3 counts as no change, while
            // changing only the status is enough to enable saving.
            mValid = (mStatus.getSelectedItemPosition() != mOrigStatus
                    || mOrigAwayScore != Float.valueOf(mAwayScore.getText().toString())
                    || mOrigHomeScore != Float.valueOf(mHomeScore.getText().toString()));
        }

        setActionButtonEnabled(mValid);
    }

    @Override
    public void onClick(View view) {

        // Ids are tested one after another; a view id matches at most one branch.
        int id = view.getId();

        if (id == R.id.btn_action_bar) {
            sendGameScore();
        }
        if (id == R.id.btn_away_score_minus) {
            decrementAwayScore();
        }
        if (id == R.id.btn_home_score_minus) {
            decrementHomeScore();
        }
        if (id == R.id.btn_away_score_plus) {
            incrementAwayScore();
        }
        if (id == R.id.btn_home_score_plus) {
            incrementHomeScore();
        }
    }

    private void sendGameScore() {

        JSONObject payload = new JSONObject();
        JSONObject game = new JSONObject();
        JSONObject quick_score = new JSONObject();

        try {

            // Spinner positions map back to status strings; any other position leaves status out
            // of the payload.
            if (mStatus.getSelectedItemPosition() == 0) {
                game.put("status", STATUS_INPROGRESS);
            }
            if (mStatus.getSelectedItemPosition() == 1) {
                game.put("status", STATUS_FINAL);
            }
            // Payload shape: {"game": {"status": ..., "quick_score": {"away_team_score",
            // "home_team_score", "comments"}}}, with the scores as numbers parsed from the fields.
            quick_score.put("away_team_score", Float.valueOf(mAwayScore.getText().toString()));
            quick_score.put("home_team_score", Float.valueOf(mHomeScore.getText().toString()));
            quick_score.put("comments", mComments.getEditText().getText().toString());
            game.put("quick_score", quick_score);
            payload.put("game", game);

        } catch (JSONException | NumberFormatException e) {
            SNLog.e(this, "Error creating score game JSON payload", e);
        }

        GamesApiParams params = new GamesApiParams();
        params.setApiVersionV1();
        params.setSportsVersionV1();
        params.$id = String.valueOf(mModel.game_id);
        params.setPayload(payload);

        // The progress dialog stays up until one of the @Subscribe handlers below hides it.
        showProgressDialog(R.string.sending);

        new ApiEndPointManager<>().put(params);
    }

    @Subscribe
    public void receiveScoreGameResponse(NginGameResponse game) {
        hideProgressDialog();
        // Sets the base class's refresh flag before showing the success message and exiting.
        setRefreshData(true);
        showSuccessAndExit(R.string.success_quickscore_game);
    }

    @Subscribe
    public void receiveErrorReponse(ResponseError responseError) {
        hideProgressDialog();

        // The nested message is logged only when both levels are present; the user sees the same
        // generic error either way.
        if (responseError != null && responseError.getErrorMessage() != null) {
            SNLog.e(this, "Error sending quick score update: " + responseError.getErrorMessage().getErrorMessage());
        }
        sFeedbackDisplay.showError(R.string.error_quickscore_game, this);
    }

    /**
     * Accepts empty text and numbers that are whole multiples of mPointIncrement. With integer
     * scoring "5" passes, but "5." fails on the suffix check and "5.5" fails because 5.5 % 1 is
     * 0.5. With half points "5." and "5.5" pass (5.5 % 0.5 is 0) and "5.3" fails. Text that
     * Float.parseFloat rejects, such as a lone "-", is invalid, and so is null.
     */
    private boolean isScoreValid(String input) {
        boolean valid = false;
        if (input != null) {
            if (input.length() == 0) {
                valid = true; // allow empty
            }
            else if (!(mIntegerScoring && input.endsWith("."))) { // reject attempts to enter decimal
                try {
                    float score = Float.parseFloat(input);
                    valid = (score % mPointIncrement == 0);
                } catch (NumberFormatException e) {
                    // invalid
                }
            }
        }
        return valid;
    }

    /**
     * An empty field counts as 0, so minus on an empty field sets 0 and plus sets one increment;
     * the same holds for the other three button handlers.
     */
    private void decrementAwayScore() {
        float currentScore = 0;

        if (mAwayScore.length() > 0) {
            currentScore = Float.parseFloat(mAwayScore.getText().toString());
        }

        float newScore = incrementScore(currentScore, -mPointIncrement);
        setScore(mAwayScore, newScore);
        validate();
    }

    private void decrementHomeScore() {
        float currentScore = 0;

        if (mHomeScore.length() > 0) {
            currentScore = Float.parseFloat(mHomeScore.getText().toString());
        }

        float newScore = incrementScore(currentScore, -mPointIncrement);
        setScore(mHomeScore, newScore);
        validate();
    }

    private void incrementAwayScore() {
        float currentScore = 0;

        if (mAwayScore.length() > 0) {
            currentScore = Float.parseFloat(mAwayScore.getText().toString());
        }

        float newScore = incrementScore(currentScore, mPointIncrement);
        setScore(mAwayScore, newScore);
        validate();
    }

    private void incrementHomeScore() {
        float currentScore = 0;

        if (mHomeScore.length() > 0) {
            currentScore = Float.parseFloat(mHomeScore.getText().toString());
        }

        float newScore = incrementScore(currentScore, mPointIncrement);
        setScore(mHomeScore, newScore);
        validate();
    }

    /**
     * Shared by all four buttons; the result is clamped at 0, so 0 minus 1 gives 0, not -1, and
     * 0.5 minus 0.5 gives 0.
     */
    private float incrementScore(float currentScore, float increment) {
        float newScore = currentScore + increment;
        if (newScore < 0) {
            newScore = 0;
        }
        return newScore;
    }

    private void setScore(EditText editText, float score) {
        // Integer scoring truncates through the int cast, so 7.0 shows as 7; otherwise Float's own
        // text is used, showing 7.5 as 7.5 and 7 as 7.0. The cursor moves to the end so further
        // typing appends.
        editText.setText(mIntegerScoring ? String.valueOf((int)score) : String.valueOf(score));
        editText.setSelection(editText.getText().length());
    }

    /**
     * Drops the last character of the current text; an empty field is left alone.
     */
    private void trim(EditText et, CharSequence input) {
        if (et.length() != 0) {
            String s = input.toString();
            et.setText(s.substring(0, s.length() - 1));
            et.setSelection(et.getText().length());
        }
    }

    /**
     * The toast appears only in half-point mode; in integer mode the rejected character is removed
     * silently.
     */
    private void showHalfPointToast() {
        if (!mIntegerScoring) {
            mToast.show();
        }
    }
}
