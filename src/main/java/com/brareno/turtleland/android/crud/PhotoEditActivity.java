/*
 * Edits the description of an uploaded photo or video. onCreate reads the media type, current
 * description, id and thumbnail URL from the intent extras and shows them, and validate enables
 * save only while the description is non-empty. save PUTs the new description to a path built from
 * the media type and id. The Otto handlers then either return the saved description to the caller
 * and exit, or show an error.
 */
package com.brareno.turtleland.android.crud;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.GenericApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseActivity;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoEditActivity extends BaseCrudActivity {

    EditText mDescriptionView;
    ImageView mMediaThumbnail;

    private String mDescription;
    private String mType;
    private String mId;

    /**
     * Mirrors whether the save button is enabled and starts false to match
     * setActionButtonEnabled(false) in onCreate, so validate only touches the button when the
     * state flips.
     */
    private boolean mValid = false;

    public static final String MEDIA_TYPE_KEY = "media_type";
    private static final String MEDIA_TYPE_PHOTOS = "photo";
    private static final String MEDIA_TYPE_VIDEOS = "video";
    /**
     * Used both as an intent extra key and as the JSON field name in the request body and in the
     * returned result.
     */
    private static final String DESCRIPTION_KEY = "description";
    private static final String ID_KEY = "id";
    private static final String THUMBNAIL_KEY = "thumbnail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_edit, BaseActivity.ScreenType.Modal);

        mDescriptionView = (EditText) findViewById(R.id.et_media_description);
        mMediaThumbnail = (ImageView) findViewById(R.id.iv_media_thumbnail);

        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonEnabled(false);
        setActionBarSubTitle(getString(R.string.edit_photo));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing type defaults to photo.
            mType = extras.getString(MEDIA_TYPE_KEY, MEDIA_TYPE_PHOTOS);
            mDescriptionView.setText(extras.getString(DESCRIPTION_KEY, ""));
            mId = extras.getString(ID_KEY, "");
            String thumbnailURL = extras.getString(THUMBNAIL_KEY,"");
            if (!TextUtils.isEmpty(thumbnailURL)) {
                Glide.with(this).load(thumbnailURL).placeholder(R.drawable.image_placeholder).into(mMediaThumbnail);
            }
        }
        // The subtitle is set again here because the media type is only known once the extras have
        // been read.
        setActionBarSubTitle(getString((isMediaTypePhoto()) ? R.string.edit_photo : R.string.edit_video));
        setupWatchers();
        // The description was filled before the watcher was attached, so this explicit call is
        // what enables save for a non-empty starting text.
        validate();
    }

    private boolean isMediaTypePhoto() {
        return MEDIA_TYPE_PHOTOS.equals(mType);
    }

    private void setupWatchers() {
        mDescriptionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        // Kept in a field so receiveResponse can hand the saved text back after the server
        // answers.
        this.mDescription = mDescriptionView.getText().toString();
        JSONObject json = new JSONObject();
        try {
            JSONObject gallery_json = new JSONObject();
            gallery_json.put(DESCRIPTION_KEY, mDescription);
            // For a video the body is {"uploaded_video": {"description": ...}}; any other type
            // uses "gallery_photo" as the key.
            json.put(getPayloadKey(), gallery_json);
        } catch (JSONException e) {
        }

        GenericApiParams.Builder builder = new GenericApiParams.Builder();
        // The path is the collection followed by the id, so a photo with id "42" gives
        // "gallery_photos/42".
        builder.setPath(getBasePath().concat(mId))
                .setPayload(json)
                .setApiSportV1();

        ApiEndPointManager<GenericApiParams> epm = new ApiEndPointManager<>();
        epm.put(builder.build());
        showProgressDialog(R.string.saving);
    }

    private String getPayloadKey() {
        return (MEDIA_TYPE_VIDEOS.equals(mType)) ? "uploaded_video" : "gallery_photo";
    }

    private String getBasePath() {
        return (MEDIA_TYPE_VIDEOS.equals(mType)) ? "uploaded_videos/" : "gallery_photos/";
    }

    @Subscribe
    public void receiveResponse(EmptyResponse response) {
        hideProgressDialog();
        // The caller receives {"description": ...} through setReturnJson, holding the text that
        // was sent.
        JSONObject json = new JSONObject();
        try {
            json.put(DESCRIPTION_KEY, mDescription);
            setReturnJson(json);
        } catch (JSONException e) {}
        showSuccessAndExit(R.string.success_updating);
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        hideProgressDialog();
        sFeedbackDisplay.showError(R.string.error_updating, this);
    }

    private void validate() {
        boolean valid = mDescriptionView.getText().length() > 0;
        if (mValid != valid) {
            setActionButtonEnabled(valid);
            mValid = valid;
        }
    }
}
