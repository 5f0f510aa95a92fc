/*
 * Creates or edits one roster entry, either a player or a staff member, as chosen by the launching
 * intent's extras. onCreate binds the form and fills it from the passed Roster in edit mode. It
 * then asks the API bus for positions and, when editing, for the stored player; the @Subscribe
 * methods fill the position spinner, team-defined extra fields and invite contacts as answers
 * arrive. Saving builds a JSON payload and posts or puts it, and receiveRosterPlayer chains the
 * follow-up requests (invite, image upload or delete, extra contacts); their handlers and
 * receiveError end by calling showSuccessAndExit. mUpdating tells a save answer apart from the
 * load answer, and mUserBitmap holds the scaled photo until it is uploaded.
 */
package com.brareno.turtleland.android.crud;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.OrphanInviteParams;
import com.brareno.android.api.eventbus.apiparams.PositionsApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayerImagesApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersContactsApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Roster;
import com.brareno.android.api.models.v2.Position;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.RosterPlayerContact;
import com.brareno.android.api.models.v2.RosterPlayerImages;
import com.brareno.android.api.models.v2.Team;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.OrphanInviteResponse;
import com.brareno.android.api.models.v2.result.PositionCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerContactCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerContactResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerResponse;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.bottomsheet.BottomSheetMenu;
import com.brareno.android.views.spinner.MultiSelectSpinner;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.base.BaseActivity;
import com.brareno.turtleland.android.base.BottomSheetMenuAdapter;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the image container, the remove label, the action-bar save button and the
 * add-contact link, dispatching on the view id.
 */
public class RosterCrudActivity extends BaseCrudActivity implements View.OnClickListener {

    /**
     * The two mode values are only compared with each other: mMode becomes MODE_CREATE when the
     * base class sets mActionCreate, MODE_EDIT when it sets mActionEdit, and stays 0 if neither is
     * set.
     */
    private static final int MODE_CREATE = 27;
    private static final int MODE_EDIT = 69;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int OPEN_CAMERA_REQUEST = 2;
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Intent extra keys read in onCreate; a KEY_TYPE of "player" selects player mode, and any
     * other value selects staff mode.
     */
    private static final String KEY_SEASON_ID = "season_id";
    private static final String KEY_TYPE = "type";
    /**
     * Wider photos are scaled to this width with the aspect ratio kept, so 1600x1200 becomes
     * 800x600; narrower ones keep their size.
     */
    private static final int MAX_IMAGE_WIDTH = 800;
    /**
     * Matched in onRequestPermissionsResult after the camera and storage permissions are requested
     * together.
     */
    private static final int PERM_REQUEST_CODE = 89;
    /**
     * Ids given to the bottom sheet items and compared with the which value in the menu listener,
     * so the two must differ.
     */
    private static final int CAMERA_ID = 92;
    private static final int PICK_IMAGE_ID = 93;

    BezelImageView mPlayerImage;
    EditText mFirstName;
    EditText mLastName;
    EditText mEmail;
    EditText mJersey;
    MultiSelectSpinner mPosition;
    RelativeLayout mPlayerImageContainer;
    TextView mPlayerImageRemove;
    LinearLayout mExtrasContainer;
    View mCoachTitleSpacer;
    EditText mCoachTitle;
    TextView mRosterDetails;
    View mEmailSpacer;
    TextView mAddExtraContact;
    LinearLayout mExtraContactsContainer;
    ScrollView mScrollView;
    TextView mExtraContactsHeader;

    /**
     * Set once in onCreate and used afterwards to pick create or edit behaviour in save, payload,
     * response and message code.
     */
    private int mMode;
    private Roster mModel;
    private ArrayList<String> mPositionList;
    private String mSeasonId;
    private boolean mTypePlayer;
    private boolean mTypeStaff;
    /**
     * Last result of validate; lets validate and the name watchers act only when validity actually
     * flips.
     */
    private boolean mValid;
    /**
     * Set just before a post or put, so receiveRosterPlayer treats the next answer as a save
     * result instead of the initial load; cleared when that request fails.
     */
    private boolean mUpdating;
    /**
     * Scaled photo picked in onActivityResult; non-null means it is to be uploaded after the save,
     * and it is cleared once the upload succeeds or fails.
     */
    private Bitmap mUserBitmap;
    private Drawable mDefaultUser;
    private BottomSheetMenu mBottomSheetMenu;
    /**
     * Set by the remove label and cleared when a new photo is picked; a save with no new bitmap
     * then deletes the stored image.
     */
    private boolean mPlayerImageDelete;
    private PositionCollection mPositions;
    /**
     * Maps each team variable name to its field and becomes the metadata_attrs keys of the
     * payload; a second variable with the same name replaces the first in the map.
     */
    private HashMap<String, EditText> mExtrasEditText = new HashMap<>();
    /**
     * Player loaded for edit mode; only the load branch of receiveRosterPlayer sets it.
     */
    private RosterPlayerResponse mRosterPlayer;
    /**
     * Label and address pairs added during this session; they stay local until sendExtraContacts
     * posts them after a successful edit save.
     */
    private ArrayList<Pair<String,String>> mNewRosterContacts = new ArrayList<>();
    private RosterPlayerContactCollection mRosterContacts;
    /**
     * True once at least one contact post was sent, so receiveRosterPlayerContact knows whether to
     * finish with a success message.
     */
    private boolean mCreatingExtraContacts;
    /**
     * Absolute path of the temp file the camera writes into, read back in onActivityResult because
     * the capture result is taken from this file.
     */
    String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roster_crud, BaseActivity.ScreenType.Modal);
        mPlayerImage = (BezelImageView) findViewById(R.id.biv_roster_player);
        mFirstName = (EditText) findViewById(R.id.et_player_first_name);
        mLastName = (EditText) findViewById(R.id.et_player_last_name);
        mEmail = (EditText) findViewById(R.id.et_player_email);
        mJersey = (EditText) findViewById(R.id.et_player_jersey);
        mPosition = (MultiSelectSpinner) findViewById(R.id.mss_position);
        mPlayerImageContainer = (RelativeLayout) findViewById(R.id.rl_player_image);
        mPlayerImageRemove = (TextView) findViewById(R.id.tv_player_image);
        mExtrasContainer = (LinearLayout) findViewById(R.id.ll_extra_variables);
        mCoachTitleSpacer = findViewById(R.id.v_spacer_coach_title);
        mCoachTitle = (EditText) findViewById(R.id.et_coach_title);
        mRosterDetails = (TextView) findViewById(R.id.tv_roster_player_details);
        mEmailSpacer = findViewById(R.id.v_email_spacer);
        mAddExtraContact = (TextView) findViewById(R.id.tv_add_extra_contact);
        mExtraContactsContainer = (LinearLayout) findViewById(R.id.ll_extra_contacts);
        mScrollView = (ScrollView) findViewById(R.id.sv_roster_scroll);
        mExtraContactsHeader = (TextView) findViewById(R.id.tv_extra_contacts);
        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);
        // With no extras both type flags stay false; setupViews then shows the staff fields
        // because it only checks mTypePlayer.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mSeasonId = b.getString(KEY_SEASON_ID, "");
            String type = b.getString(KEY_TYPE, "");
            if ("player".equals(type)) {
                mTypePlayer = true;
            } else {
                mTypeStaff = true;
            }
        }
        if (mActionCreate) {
            if (mTypePlayer) setActionBarSubTitle(getString(R.string.new_roster_player));
            if (mTypeStaff) setActionBarSubTitle(getString(R.string.new_roster_staff));
            mMode = MODE_CREATE;
        }
        if (mActionEdit) {
            if (mTypePlayer) setActionBarSubTitle(getString(R.string.edit_roster_player));
            if (mTypeStaff) setActionBarSubTitle(getString(R.string.edit_roster_staff));
            mMode = MODE_EDIT;
            // Email is hidden in edit mode because receiveRosterPlayer only sends an invite in
            // create mode.
            mModel = getModel(Roster.class);
            mEmail.setVisibility(View.GONE);
            mEmailSpacer.setVisibility(View.GONE);
            populateViews();
        }
        // setupViews runs after populateViews so a staff title can be read from mModel. The
        // explicit disable matches mValid's starting false, so validate enables the button only if
        // both names are already filled, as they may be in edit mode, since populateViews set them
        // before the watchers existed.
        setupViews();
        setupWatchers();
        setActionButtonEnabled(false);
        validate();
        setupImageUpload();
        mPlayerImageContainer.setOnClickListener(this);
        mPlayerImageRemove.setOnClickListener(this);
        mActionButton.setOnClickListener(this);
        mAddExtraContact.setOnClickListener(this);
        // Does nothing until mV2Team is loaded; onV2TeamReady repeats it once the team arrives.
        populateV2TeamInfo();
        // mUpdating is still false here, so the answer goes to the load branch of
        // receiveRosterPlayer.
        if (mMode == MODE_EDIT) {
            getRosterPlayer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick returns its content URI in data, while a camera capture is read from the
        // file created before the camera was started.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case PICK_IMAGE_REQUEST:
                    if(data != null){
                        uri = data.getData();
                    }

                    break;
                case OPEN_CAMERA_REQUEST:
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        uri = Uri.fromFile(new File(mCurrentPhotoPath));
                    }
                    break;
                default:
                    break;
            }
            if (uri != null) {
                try {
                    // The full bitmap is decoded and then scaled by one factor on both axes, e.g.
                    // width 2000 and height 1500 give factor 0.4 and an 800x600 result.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    int width = bitmap.getWidth();
                    double scaleFactor = 1.0;
                    if (width > MAX_IMAGE_WIDTH) {
                        scaleFactor = (MAX_IMAGE_WIDTH / (double)width);
                        width = MAX_IMAGE_WIDTH;
                    }
                    mUserBitmap =
                            Bitmap.createScaledBitmap(bitmap,
                                                      width,
                                                      (int) (bitmap.getHeight() * scaleFactor),
                                                      false);

                    // A new photo shows the remove label and cancels any pending delete; Glide
                    // displays the original URI while mUserBitmap keeps the scaled copy for
                    // upload.
                    mPlayerImageRemove.setVisibility(View.VISIBLE);
                    mPlayerImageDelete = false;
                    Glide.with(this)
                         .load(uri)
                         .thumbnail(0.1f)
                         .placeholder(mDefaultUser)
                         .crossFade()
                         .into(mPlayerImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_reading_photo, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mUserBitmap != null && mUpdating) {
            // Registers on the bus again while a saved photo is pending, so the image upload
            // result can still arrive after the screen stops. receiveRosterPlayerImages is the
            // matching unregister. A photo that was never saved has no upload to wait for.
            ApiBusProvider.getInstance().register(this);
        }
    }

    /**
     * Called by the base class; reruns the team-dependent setup that onCreate skipped when mV2Team
     * was still null.
     */
    @Override
    protected void onV2TeamReady() {
        populateV2TeamInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result, which is CAMERA, is checked; when it is granted, the photo menu
        // opens again by replaying the container click, listing only the sources now allowed.
        switch (requestCode) {
            case PERM_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClick(mPlayerImageContainer);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Players get the position spinner and jersey field; every other type gets the coach title
     * field, filled from the model in edit mode.
     */
    private void setupViews() {
        if (mTypePlayer) {
            mPosition.setVisibility(View.VISIBLE);
            mJersey.setVisibility(View.VISIBLE);
            mCoachTitle.setVisibility(View.GONE);
            mCoachTitleSpacer.setVisibility(View.GONE);
        } else {
            mPosition.setVisibility(View.GONE);
            mJersey.setVisibility(View.GONE);
            mCoachTitle.setVisibility(View.VISIBLE);
            mCoachTitleSpacer.setVisibility(View.VISIBLE);
            if (mModel != null && !TextUtils.isEmpty(mModel.title)) {
                mCoachTitle.setText(mModel.title);
            }
        }
    }

    private void populateV2TeamInfo(){
        if(mV2Team != null){
            populatePlayerVariables();
            getPositions();
        }
    }

    private void populateViews() {
        ViewUtils.setText(mFirstName, mModel.first_name);
        ViewUtils.setText(mLastName, mModel.last_name);
        ViewUtils.setText(mJersey, mModel.jersey_number);
    }

    /**
     * Removing the old views first keeps a second call, from onCreate and then onV2TeamReady, from
     * duplicating fields. Staff use coach_variables and players use player_variables; an empty
     * list hides the details header, and if neither flag is set no fields are added.
     */
    private void populatePlayerVariables() {
        mExtrasContainer.removeAllViews();
        if (mTypeStaff) {
            if (mV2Team.coach_variables == null || mV2Team.coach_variables.size() == 0) {
                mRosterDetails.setVisibility(View.GONE);
                return;
            }
            mRosterDetails.setVisibility(View.VISIBLE);
            for (Team.Variable v : mV2Team.coach_variables) {
                addPlayerVariable(v);
            }
        }
        if (mTypePlayer) {
            if (mV2Team.player_variables == null || mV2Team.player_variables.size() == 0) {
                mRosterDetails.setVisibility(View.GONE);
                return;
            }
            mRosterDetails.setVisibility(View.VISIBLE);
            for (Team.Variable v : mV2Team.player_variables) {
                addPlayerVariable(v);
            }
        }
    }

    /**
     * Fills the extra fields from the loaded player's metadata; keys with no matching field are
     * ignored.
     */
    private void populateRosterPlayerAttrs() {
        if (mRosterPlayer == null
                || mRosterPlayer.result == null
                || mRosterPlayer.result.metadata_attrs == null) {
            return;
        }
        for (Map.Entry<String, String> entry : mRosterPlayer.result.metadata_attrs.entrySet()) {
            if (mExtrasEditText.containsKey(entry.getKey())) {
                mExtrasEditText.get(entry.getKey()).setText(entry.getValue());
            }
        }
    }

    /**
     * The header and add link appear only once a loaded player exists. Stored contacts are listed
     * only while the player's invite is pending, skipping the one that equals the invite email;
     * each row's remove icon drops the row and sends the delete request at once.
     */
    private void populateRosterPlayerContactsAttrs() {
        if (mRosterPlayer == null
                || mRosterPlayer.result == null) {
            return;
        }
        mExtraContactsContainer.removeAllViews();
        mExtraContactsHeader.setVisibility(View.VISIBLE);
        mAddExtraContact.setVisibility(View.VISIBLE);
        if (mRosterContacts == null
                || mRosterContacts.result == null) {
            return;
        }
        for (final RosterPlayerContact rpc : mRosterContacts.result) {
            if (rpc.address != null
                    && rpc.address.equals(mRosterPlayer.result.invite_email)) {
                continue;
            }
            if (!mRosterPlayer.result.isInvitePending()) {
                continue;
            }
            final RelativeLayout rl = (RelativeLayout) View.inflate(this,
                    R.layout.view_roster_contact,
                    null);
            TextView tv = (TextView) rl.findViewById(R.id.tv_extra_contact);
            // A null label shows the address alone; otherwise the row reads as the label, a colon
            // and a space, then the address.
            String s = (rpc.label == null ? "" : rpc.label + ": ") + rpc.address;
            tv.setText(s);
            ImageView iv = (ImageView) rl.findViewById(R.id.iv_extra_contact_remove);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mExtraContactsContainer.removeView(rl);
                    deleteContact(rpc);
                }
            });
            mExtraContactsContainer.addView(rl);
        }
    }

    /**
     * Position abbreviations are kept in the order the server returned them, and
     * setupPositionSpinner then preselects the model's positions from this list.
     */
    private void populatePositions() {
        mPositionList = new ArrayList<>();
        for (Position p : mPositions.result) {
            mPositionList.add(p.abbrev);
        }
        setupPositionSpinner();
    }

    /**
     * Each variable becomes a TextInputLayout hinted with its name, followed by a full-width
     * spacer of crud_spacer_height; the name also keys the value in the payload's metadata.
     */
    private void addPlayerVariable(Team.Variable var) {
        TextInputLayout til = (TextInputLayout) View.inflate(this,
                R.layout.view_et_roster_variable,
                null);
        EditText et = til.getEditText();
        View spacer = View.inflate(this, R.layout.view_roster_spacer, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               getResources().getDimensionPixelSize(R
                                                                                                         .dimen
                                                                                                         .crud_spacer_height));
        spacer.setLayoutParams(lp);
        til.setHint(var.name);
        mExtrasEditText.put(var.name, et);
        mExtrasContainer.addView(til);
        mExtrasContainer.addView(spacer);
    }

    /**
     * The contact exists only in memory until save. remove(tuple) drops one equal pair, so two
     * identical contacts still leave exactly one after one row is removed.
     */
    private void addRosterContact(String label, String email) {
        final Pair<String, String> tuple = new Pair<>(label, email);
        mNewRosterContacts.add(tuple);

        final RelativeLayout rl = (RelativeLayout) View.inflate(this,
                                                                R.layout.view_roster_contact,
                                                                null);
        TextView tv = (TextView) rl.findViewById(R.id.tv_extra_contact);
        String s = (label == null ? "" : label + ": ") + email;
        tv.setText(s);

        ImageView iv = (ImageView) rl.findViewById(R.id.iv_extra_contact_remove);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtraContactsContainer.removeView(rl);
                mNewRosterContacts.remove(tuple);
            }
        });
        mExtraContactsContainer.addView(rl);

        // wait half a second for view to update, then scroll to bottom
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getBottom());
            }
        }, 500);
    }

    /**
     * Both watchers call validate only when a field crosses the empty boundary against the current
     * state: a field gaining text on an invalid form, or emptying on a valid one. Typing inside
     * already filled text does no work.
     */
    private void setupWatchers() {
        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mValid && s.length() > 0) {
                    validate();
                }
                if (mValid && s.length() == 0) {
                    validate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mValid && s.length() > 0) {
                    validate();
                }
                if (mValid && s.length() == 0) {
                    validate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * In edit mode the spinner preselects each list entry whose abbreviation matches a model
     * position, ignoring case, in the order of mPositionList.
     */
    private void setupPositionSpinner() {
        mPosition.setTitle(getString(R.string.hint_position));
        mPosition.setPositiveButton(getString(R.string.ok));
        mPosition.setItems(mPositionList);
        if (mMode == MODE_EDIT && mModel.positions != null && mModel.positions.size() > 0) {
            ArrayList<String> selected = new ArrayList<>();
            for (String s : mPositionList) {
                for (Roster.Position p : mModel.positions) {
                    if (s.equalsIgnoreCase(p.abbreviation)) {
                        selected.add(s);
                    }
                }
            }
            mPosition.setSelection(selected);
        }
        // Only the view for item 0 is recoloured to the secondary text color; other selections
        // keep their default color.
        mPosition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view,
                                       int position,
                                       long id) {
                if (view != null && (view instanceof TextView)) {
                    if (position == 0) {
                        ((TextView) view).setTextColor(getResources().getColor(R.color
                                                                                       .secondary_text));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mPosition.setHint(getString(R.string.hint_position));
    }

    /**
     * Create mode shows the default drawable and hides the remove label while keeping its space.
     * Edit mode loads the small thumbnail with the default as placeholder and shows the remove
     * label only when a thumbnail URL exists.
     */
    private void setupImageUpload() {
        mDefaultUser = getThemedDrawable(R.drawable.ic_user_default);
        if (mActionCreate) {
            ViewUtils.setBackground(mPlayerImage, mDefaultUser);
            mPlayerImageRemove.setVisibility(View.INVISIBLE);
        }
        if (mActionEdit) {
            Glide.with(this)
                 .load(mModel.thumbnails.small)
                 .placeholder(mDefaultUser)
                 .into(mPlayerImage);
            if (TextUtils.isEmpty(mModel.thumbnails.small)) {
                mPlayerImageRemove.setVisibility(View.GONE);
            } else {
                mPlayerImageRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Valid means both names are non-empty; the button is touched only when validity changes, and
     * the result is returned so receiveError can pass it on.
     */
    private boolean validate() {
        boolean valid = mFirstName.length() > 0 && mLastName.length() > 0;
        if (valid != mValid) {
            setActionButtonEnabled(valid);
        }
        mValid = valid;
        return mValid;
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        // Loading an empty source into Glide leaves the placeholder showing; the stored image is
        // only deleted after a save, in receiveRosterPlayer.
        if (viewId == R.id.tv_player_image) {
            mPlayerImageRemove.setVisibility(View.INVISIBLE);

            Glide.with(this)
                    .load("")
                    .crossFade()
                    .placeholder(mDefaultUser)
                    .into(mPlayerImage);

            mPlayerImage.invalidate();
            mPlayerImageDelete = true;
        }

        // The menu lists only the sources whose permission is granted. When neither is granted it
        // asks for both and returns, and onRequestPermissionsResult reopens the menu if the camera
        // was allowed.
        if (viewId == R.id.rl_player_image) {
            getPackageManager();
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                                                                     Manifest.permission.CAMERA);
            int readExtStoragePermission = ContextCompat.checkSelfPermission(this,
                                                                             Manifest.permission
                                                                                     .READ_EXTERNAL_STORAGE);
            List<BaseSimpleListItem> items = constructBottomSheetItems(cameraPermission
                                                                                   == PackageManager
                                                                                   .PERMISSION_GRANTED,
                                                                       readExtStoragePermission ==
                                                                               PackageManager
                                                                                       .PERMISSION_GRANTED);

            if (items.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                                                  new String[]{Manifest.permission.CAMERA,
                                                                  Manifest.permission
                                                                          .READ_EXTERNAL_STORAGE},
                                                  PERM_REQUEST_CODE);
                return;
            }

            // A single Intent is shared by both menu actions, and each branch sets the action it
            // needs before starting.
            final Intent intent = new Intent();
            mBottomSheetMenu = new BottomSheetMenu();
            mBottomSheetMenu.setContext(this);
            mBottomSheetMenu.setAdapter(new BottomSheetMenuAdapter(items));
            mBottomSheetMenu.setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The camera starts only when some app can handle the capture and the temp
                    // file was created; its URI is passed as EXTRA_OUTPUT and its path is kept for
                    // onActivityResult.
                    if (which == CAMERA_ID) {
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            File photoFile = null;
                            try {
                                photoFile = createImageFile();
                                mCurrentPhotoPath = photoFile.getAbsolutePath();
                            } catch (IOException ex) {
                                // no photo file, so the camera is not started
                            }
                            if (photoFile != null) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                startActivityForResult(intent, OPEN_CAMERA_REQUEST);
                            }
                        }
                    }
                    // The gallery goes through a chooser for any image type, and the chosen
                    // content URI comes back as PICK_IMAGE_REQUEST.
                    if (which == PICK_IMAGE_ID) {
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string
                                                                                              .select_a_photo_title)), PICK_IMAGE_REQUEST);
                    }
                }
            });
            try {
                mBottomSheetMenu.show(getSupportFragmentManager(), mBottomSheetMenu.getTag());
            } catch (IllegalStateException e) {
                // ignored, the menu is simply not shown
            }
        }

        if (viewId == R.id.btn_action_bar) {
            // Validate email format
            if (mEmail.length() > 0 && !validateEmail(mEmail.getText())) {
                mEmail.setError(getString(R.string.error_email_validation));
                return;
            }
            hideKeyboard();
            // The button stays disabled until an answer arrives; receiveError enables it again on
            // failure.
            setActionButtonEnabled(false);
            if (mMode == MODE_CREATE) {
                postRosterPlayer();
            }
            if (mMode == MODE_EDIT) {
                putRosterPlayer();
            }
        }

        // The dialog's yes callback only adds a local row; the contact is posted after the next
        // successful edit save.
        if (viewId == R.id.tv_add_extra_contact) {
            RosterAddContactDialog.RosterAddContactDialogListener listener
                    = new RosterAddContactDialog.RosterAddContactDialogListener() {
                @Override
                public void onRosterAddContactDialogYes(String label, String address) {
                    addRosterContact(label, address);
                }

                @Override
                public void onRosterAddContactDialogNo() {
                    // do nothing
                }
            };
            RosterAddContactDialog.showRosterAddContactDialog(this, listener);
        }
    }

    private boolean validateEmail(CharSequence email) {
        return !TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void showNetworkActivity() {
        showProgressDialog(R.string.sending);
    }

    /**
     * Requests the stored player by the model's id; the answer reaches receiveRosterPlayer with
     * mUpdating false.
     */
    private void getRosterPlayer() {
        RosterPlayersApiParams apiParams = new RosterPlayersApiParams();
        apiParams.$id = String.valueOf(mModel.id);
        apiParams.setSportsVersionV1();
        ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
        epm.get(apiParams);
    }

    /**
     * result.id is parsed as an int, so a non-numeric id throws NumberFormatException. When
     * getIfStale returns a collection directly it is listed at once; a null return leaves the list
     * for receiveRosterPlayerContacts.
     */
    private void getRosterPlayerContacts() {
        RosterPlayersContactsApiParams params
                = new RosterPlayersContactsApiParams(Integer.valueOf(mRosterPlayer.result.id));
        params.setSportsVersionV1();
        ApiEndPointManager<RosterPlayersContactsApiParams> epm = new ApiEndPointManager<>();
        params.useCollectionModel();
        mRosterContacts = epm.getIfStale(params, 15);
        if (mRosterContacts != null) {
            populateRosterPlayerContactsAttrs();
        }
    }

    /**
     * Positions depend on the team's sport_id, and the answer arrives in receivePosition.
     */
    private void getPositions() {
        PositionsApiParams params = new PositionsApiParams();
        params.sport_id = String.valueOf(mV2Team.sport_id);
        params.setSportsVersionV1();
        ApiEndPointManager<PositionsApiParams> epm = new ApiEndPointManager<>();
        epm.get(params);
    }

    /**
     * Creates the entry under the v1 team, its boss org and the season from the intent. mUpdating
     * is set before the post so the answer counts as a save.
     */
    private void postRosterPlayer() {
        RosterPlayersApiParams apiParams = new RosterPlayersApiParams();
        apiParams.team_id = String.valueOf(mV1Team.id);
        apiParams.org_id = String.valueOf(mV1Team.getBossOrgId());
        apiParams.season_id = mSeasonId;
        apiParams.setSportsVersionV1();
        JSONObject json = constructRosterPlayer();
        if (json != null) {
            apiParams.setPayload(json);
            ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
            showNetworkActivity();
            mUpdating = true;
            epm.post(apiParams);
        } else {
            sFeedbackDisplay.showError(R.string.error_roster_player_create, this);
        }
    }

    /**
     * Updates the entry by the model's id, with mUpdating set before the put for the same reason
     * as in postRosterPlayer.
     */
    private void putRosterPlayer() {
        RosterPlayersApiParams apiParams = new RosterPlayersApiParams();
        apiParams.$id = String.valueOf(mModel.id);
        apiParams.setSportsVersionV1();
        JSONObject json = constructRosterPlayer();
        if (json != null) {
            apiParams.setPayload(json);
            ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
            showNetworkActivity();
            mUpdating = true;
            epm.put(apiParams);
        } else {
            sFeedbackDisplay.showError(getString(R.string
                                                         .error_roster_player_update), this);
        }
    }

    /**
     * Names go in only when non-empty. Jersey goes in on create when filled, and on edit only when
     * it differs from the model, so an unchanged 7 adds no key while clearing it sends "".
     * Positions are always sent, as an empty array when none is picked, and staff always send a
     * title. Type is sent only on create, as player or coach, and metadata_attrs only holds
     * non-empty extra fields.
     */
    private JSONObject constructRosterPlayer() {
        JSONObject json = new JSONObject();
        try {
            if (mFirstName.getText().length() > 0) {
                json.put("first_name", mFirstName.getText().toString());
            }
            if (mLastName.getText().length() > 0) {
                json.put("last_name", mLastName.getText().toString());
            }
            if ((mActionCreate && mJersey.length() > 0)
                    || (mActionEdit && !mJersey.getText().toString().equals(mModel.jersey_number))) {
                json.put("jersey_number", mJersey.getText().toString());
            }
            JSONArray positions = new JSONArray();
            for (String s : mPosition.getSelectedStrings()) {
                positions.put(s);
            }
            json.put("positions", positions);
            if (mTypeStaff) {
                json.put("title", mCoachTitle.getText().toString());
            }
            if (mMode == MODE_CREATE) {
                if (mTypePlayer) {
                    json.put("type", "player");
                } else {
                    json.put("type", "coach");
                }
            }
            if (mExtrasEditText.size() > 0) {
                JSONObject metadata = new JSONObject();
                for (Map.Entry<String, EditText> entry : mExtrasEditText.entrySet()) {
                    if (entry.getValue().length() > 0) {
                        metadata.put(entry.getKey(), entry.getValue().getText());
                    }
                }
                if (metadata.length() > 0) {
                    json.put("metadata_attrs", metadata);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SNLog.e(this, "Error constructing json payload", e);
            sFeedbackDisplay.showError(getString(R.string.error_roster_player_create), this);
            json = null;
        }
        return json;
    }

    /**
     * createTempFile adds a unique part between the prefix and the .jpg suffix inside the public
     * Pictures directory, and throws IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)      /* directory */
        );
    }

    /**
     * Compresses the scaled bitmap as JPEG at quality 100; Base64.DEFAULT breaks the encoded text
     * into lines.
     */
    private String convertPhotoBase64() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        mUserBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Posts the Base64 photo for the saved player and its org; success arrives in
     * receiveRosterPlayerImages and failure in receiveError. A JSONException is only printed and
     * nothing is posted.
     */
    private void uploadImage(RosterPlayer rosterPlayer) {
        String image = convertPhotoBase64();
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", rosterPlayer.id);
            payload.put("org_id", mV1Team.getBossOrgId());
            payload.put("filename", "playerimage.jpg");
            payload.put("filetype", "image/jpeg");
            payload.put("photo", image);
            RosterPlayerImagesApiParams params = new RosterPlayerImagesApiParams();
            params.setSportsVersionV1();
            params.setPayload(payload);
            ApiEndPointManager<RosterPlayerImagesApiParams> epm = new ApiEndPointManager<>();
            epm.post(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request expects EmptyResponse, which lets receiveError recognise a failed delete by that
     * class.
     */
    private void deleteImage(RosterPlayer rosterPlayer) {
        RosterPlayerImagesApiParams params
                = new RosterPlayerImagesApiParams(EmptyResponse.class);
        params.$id = rosterPlayer.id;
        params.setSportsVersionV1();
        ApiEndPointManager<RosterPlayerImagesApiParams> epm = new ApiEndPointManager<>();
        epm.delete(params);
    }

    /**
     * Links the new entry to the email typed on the create form; the answer ends the screen in
     * receiveOrphanInviteResponse.
     */
    private void createOrphanInvite(RosterPlayer rosterPlayer) {
        OrphanInviteParams apiParams = new OrphanInviteParams();
        apiParams.org_id = String.valueOf(mV1Team.getBossOrgId());
        apiParams.roster_player_id = rosterPlayer.id;
        apiParams.email_address = mEmail.getText().toString();
        apiParams.setSportsVersionV1();
        ApiEndPointManager<OrphanInviteParams> epm = new ApiEndPointManager<>();
        epm.post(apiParams);
    }

    /**
     * One params object is reused for every contact, with its payload replaced before each post
     * and a null label sent as "". If nothing was posted, the screen finishes here; otherwise the
     * first contact answer finishes it.
     */
    private void sendExtraContacts() {
        mCreatingExtraContacts = false;
        if (mRosterPlayer == null
                || mRosterPlayer.result == null) {
            return;
        }
        int rosterId = Integer.valueOf(mRosterPlayer.result.id);
        RosterPlayersContactsApiParams params
                = new RosterPlayersContactsApiParams(rosterId);
        params.setSportsVersionV1();
        ApiEndPointManager<RosterPlayersContactsApiParams> epm = new ApiEndPointManager<>();
        for (Pair<String, String> tuple : mNewRosterContacts) {
            JSONObject json = new JSONObject();
            String s = tuple.first == null ? "" : tuple.first;
            try {
                json.put("label", s);
                json.put("address", tuple.second);
                params.$contact_id = null;
                params.setPayload(json);
                mCreatingExtraContacts = true;
                epm.post(params);
            } catch (JSONException e) {
                SNLog.e(TAG, "Error creating RosterPlayerContact payload", e);
            }
        }
        if (!mCreatingExtraContacts) {
            hideProgressDialog();
            showSuccessMessage();
        }
    }

    /**
     * Clears the flag so that an answer reaching receiveRosterPlayerContact after a delete only
     * hides the progress dialog.
     */
    private void deleteContact(RosterPlayerContact rpc) {
        mCreatingExtraContacts = false;
        int rosterId = Integer.valueOf(mRosterPlayer.result.id);
        RosterPlayersContactsApiParams params
                = new RosterPlayersContactsApiParams(rosterId);
        params.setSportsVersionV1();
        ApiEndPointManager<RosterPlayersContactsApiParams> epm = new ApiEndPointManager<>();
        params.$contact_id = String.valueOf(rpc.id);
        epm.delete(params);
    }

    /**
     * Chooses the message by mode and type; the id stays 0 when neither type flag is set.
     */
    private void showSuccessMessage(){
        int success = 0;
        if(mMode == MODE_CREATE){
            if(mTypePlayer) success = R.string.success_create_roster_player;
            if(mTypeStaff) success = R.string.success_create_roster_staff;
        }
        if(mMode == MODE_EDIT){
            if(mTypePlayer) success = R.string.success_update_roster_player;
            if(mTypeStaff) success = R.string.success_update_roster_staff;
        }
        showSuccessAndExit(success);
    }

    /**
     * An empty list means neither permission is granted, which makes onClick request both.
     */
    private List<BaseSimpleListItem> constructBottomSheetItems(boolean hasCameraPerm,
                                                               boolean hasExtStoragePerm) {
        ArrayList<BaseSimpleListItem> items = new ArrayList<>();
        if (hasCameraPerm) {
            BaseSimpleListItem camera = new BaseSimpleListItem();
            camera.id = CAMERA_ID;
            camera.title = getString(R.string.camera);
            camera.icon = ContextCompat.getDrawable(this, R.drawable.ic_camera_alt_black);
            items.add(camera);
        }
        if (hasExtStoragePerm) {
            BaseSimpleListItem picker = new BaseSimpleListItem();
            picker.id = PICK_IMAGE_ID;
            picker.title = getString(R.string.gallery);
            picker.icon = ContextCompat.getDrawable(this, R.drawable.ic_insert_photo_black);
            items.add(picker);
        }
        return items;
    }

    /**
     * Save branch: on create with an email, the invite is sent, optionally with the photo, and the
     * invite answer ends the screen. Otherwise the photo is uploaded, or deleted when it was
     * removed; edit then posts new contacts, while create ends at once. The upload answer can
     * arrive after the screen stops, which onStop provides for. Load branch: stores the player,
     * fills its metadata and fetches contacts only while its invite is pending.
     */
    @Subscribe
    public void receiveRosterPlayer(RosterPlayerResponse rosterPlayer) {
        if (mUpdating) {
            if (mMode == MODE_CREATE && mEmail.length() > 0) {
                createOrphanInvite(rosterPlayer.result);
                if (mUserBitmap != null) {
                    uploadImage(rosterPlayer.result);
                }
            } else {
                if (mUserBitmap != null) {
                    uploadImage(rosterPlayer.result);
                } else if (mPlayerImageDelete) {
                    deleteImage(rosterPlayer.result);
                }
                if (mMode == MODE_EDIT) {
                    sendExtraContacts();
                } else {
                    hideProgressDialog();
                    showSuccessMessage();
                }
            }
        } else {
            mRosterPlayer = rosterPlayer;
            populateRosterPlayerAttrs();
            if (mRosterPlayer.result.isInvitePending()) {
                getRosterPlayerContacts();
            }
        }
    }

    /**
     * Empty answers are ignored and keep any list already shown.
     */
    @Subscribe
    public void receiveRosterPlayerContacts(RosterPlayerContactCollection contacts) {
        if (contacts == null || contacts.result == null) {
            return;
        }
        mRosterContacts = contacts;
        populateRosterPlayerContactsAttrs();
    }

    /**
     * Finishes only when contacts were posted by sendExtraContacts; after a contact delete, the
     * flag is false and only the dialog closes.
     */
    @Subscribe
    public void receiveRosterPlayerContact(RosterPlayerContactResponse response) {
        hideProgressDialog();
        if (mCreatingExtraContacts) {
            showSuccessMessage();
        }
    }

    /**
     * In create mode with an email, this answer, not receiveRosterPlayer, ends the screen.
     */
    @Subscribe
    public void receiveOrphanInviteResponse(OrphanInviteResponse response) {
        hideProgressDialog();
        showSuccessMessage();
    }

    /**
     * Shows a toast naming player or staff according to the type.
     */
    @Subscribe
    public void receiveRosterPlayerImages(RosterPlayerImages rosterPlayerImages) {
        final int success;
        if (mTypePlayer) {
            success = R.string.success_upload_player_image;
        } else {
            success = R.string.success_upload_staff_image;
        }
        Toast.makeText(this, success, Toast.LENGTH_LONG).show();

        // Pairs with the extra register in onStop. An answer that comes before the screen
        // finishes leaves it registered, so the invite's response still closes it; without the
        // bitmap, onStop no longer registers it again.
        mUserBitmap = null;
        if (isFinishing()) {
            ApiBusProvider.getInstance().unregister(this);
        }

        // The page update needs an edit-mode model id and both thumbnail URLs; otherwise it
        // returns after the toast.
        if (rosterPlayerImages.result == null
                || rosterPlayerImages.result.thumbnails == null
                || mModel == null
                || TextUtils.isEmpty(rosterPlayerImages.result.thumbnails.medium)
                || TextUtils.isEmpty(rosterPlayerImages.result.thumbnails.small)) {
            return;
        }

        // Locale.US keeps %d in ASCII digits, e.g. id 42 gives
        // updateRosterImage(42,"<small>","<medium>") with the two thumbnail URLs quoted.
        String cmd
                = String.format(Locale.US,
                                "BrareNo.RosterController.updateRosterImage(%d,\"%s\",\"%s\");",
                                mModel.id,
                                rosterPlayerImages.result.thumbnails.small,
                                rosterPlayerImages.result.thumbnails.medium);

        TurtlelandLaunchManager.getInstance()
                               .getTurtlelandFragment()
                               .runJavascriptMethod(cmd);
    }

    /**
     * Each answer replaces the stored positions and rebuilds the spinner items.
     */
    @Subscribe
    public void receivePosition(PositionCollection positionCollection){
        mPositions = positionCollection;
        populatePositions();
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        // Every error closes the progress dialog and re-enables the button, whatever request
        // failed.
        hideProgressDialog();
        setActionButtonEnabled(true);
        if ((responseError.getExpectedResponseClass() == RosterPlayerResponse.class
                || responseError.getExpectedResponseClass() == OrphanInviteResponse.class)
                && mMode == MODE_CREATE) {
            // Create-mode save or invite errors show a message and then set the button from
            // validate, so empty names disable it again.
            sFeedbackDisplay.showError(R.string.error_create_roster_player, this);
            setActionButtonEnabled(validate());
        }
        // A refused save sends no photo, so onStop has no upload to wait for.
        if (responseError.getExpectedResponseClass() == RosterPlayerResponse.class) {
            mUpdating = false;
        }
        // An upload error drops the pending bitmap so onStop stops registering, then shows a toast
        // naming player or staff.
        if(responseError.getExpectedResponseClass() == RosterPlayerImages.class) {
            mUserBitmap = null;
            // Pairs with the extra register in onStop, as in receiveRosterPlayerImages.
            if (isFinishing()) {
                ApiBusProvider.getInstance().unregister(this);
            }
            final int errorMsg;
            if (mTypePlayer) {
                errorMsg = R.string.error_upload_player_image;
            } else {
                errorMsg = R.string.error_upload_staff_image;
            }
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
        // A failed image delete or contact post still ends the screen with the success message,
        // followed by a toast naming what failed.
        if (responseError.getExpectedResponseClass() == EmptyResponse.class) {
            showSuccessMessage();
            Toast.makeText(this, R.string.error_deleting_roster_photo, Toast.LENGTH_LONG).show();
        }
        if (responseError.getExpectedResponseClass() == RosterPlayerContactResponse.class) {
            showSuccessMessage();
            Toast.makeText(this, R.string.error_create_roster_contact, Toast.LENGTH_LONG).show();
        }
    }

}
