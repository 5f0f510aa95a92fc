/*
 * Composes a text post attached to some object and sends it to the server. The caller passes the
 * object type, the object id and the user's profile icon URL as intent extras, and the icon is
 * shown beside the body field. The send button is enabled only while the body is non-empty.
 * sendPost POSTs a payload built from the extras and the body, and the Otto handlers close the
 * screen on success or show an error.
 */
package com.brareno.turtleland.android.crud;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.PostsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.Post;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.R;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCreateActivity extends BaseCrudActivity {

    /**
     * Intent extra keys; KEY_OBJECT_TYPE and KEY_OBJECT_ID also serve as field names in the post
     * payload.
     */
    private static final String KEY_USER_PROFILE_ICON = "profile_icon";
    private static final String KEY_OBJECT_ID = "object_id";
    private static final String KEY_OBJECT_TYPE = "object_type";

    ImageView mUserIcon;
    EditText mPostBody;
    private Drawable mDefaultUser;
    private String mUserProfileIcon;
    private String mObjectType;
    private String mObjectId;
    /**
     * Tracks the send button's state so validate only calls setActionButtonEnabled when it flips;
     * it starts false like the button.
     */
    private boolean mValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_create);

        mUserIcon = (ImageView) findViewById(R.id.iv_post_user_icon);
        mPostBody = (EditText) findViewById(R.id.et_post_body);

        setActionButtonIcon(R.drawable.ic_action_send_now);
        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonEnabled(false);
        setActionBarSubTitle(getString(R.string.create_post));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mObjectType = extras.getString(KEY_OBJECT_TYPE, "");
            mObjectId = extras.getString(KEY_OBJECT_ID, "");
            // No default is given here, so the icon URL stays null when the caller leaves it out.
            mUserProfileIcon = extras.getString(KEY_USER_PROFILE_ICON);
        }

        // Themed default avatar, used as the placeholder while the profile icon loads.
        mDefaultUser = getThemedDrawable(R.drawable.ic_user_default);
        Glide.with(this)
                .load(mUserProfileIcon)
                .placeholder(mDefaultUser)
                .into(mUserIcon);
        setupWatchers();
    }

    private void setupWatchers() {
        mPostBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validate();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPost();
            }
        });
    }

    private void validate() {
        boolean valid = mPostBody.getText().length() > 0;
        if (mValid != valid) {
            setActionButtonEnabled(valid);
            mValid = valid;
        }
    }

    private void sendPost() {
        PostsApiParams apiParams = new PostsApiParams();
        apiParams.setSportsVersionV1();
        apiParams.setApiVersionV1();
        apiParams.setPayload(constructPayload());
        ApiEndPointManager<PostsApiParams> apiEndPointManager = new ApiEndPointManager<>();
        // The dialog is shown before the request goes out; receivePost or receiveError hides it.
        showProgressDialog(R.string.send_post_progress);
        apiEndPointManager.post(apiParams);
    }

    private JSONObject constructPayload() {
        JSONObject payload = new JSONObject();
        JSONObject post_payload = new JSONObject();
        try {
            post_payload.put(KEY_OBJECT_TYPE, mObjectType);
            // object_id is sent as a JSON number, so the extra "42" becomes 42; an empty or
            // non-numeric id makes Integer.valueOf throw NumberFormatException.
            post_payload.put(KEY_OBJECT_ID, Integer.valueOf(mObjectId));
            post_payload.put("content", mPostBody.getText().toString());
            // Resulting body: {"post": {"object_type": ..., "object_id": ..., "content": ...}}.
            payload.put("post", post_payload);
        } catch (JSONException e) {
            SNLog.e(this, "constructing post payload", e);
        }
        return payload;
    }

    @Subscribe
    public void receivePost(Post post) {
        hideProgressDialog();
        showSuccessAndExit(R.string.post_create_success);
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        hideProgressDialog();
        sFeedbackDisplay.showError(R.string.error_post_create, this);
    }
}
