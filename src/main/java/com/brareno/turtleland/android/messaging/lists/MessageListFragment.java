/*
 * Shows one mail folder's team messages for one team in a paged RecyclerView, with an edit mode
 * that marks the selected messages read or moves them to trash. onCreate reads the folder and team
 * from the arguments set by newInstance. Each onStart registers on the API bus and reloads from
 * page one through getMessageList, which shows any cached first page at once; list results posted
 * on the bus arrive at receiveTeamMessages. mRefreshingList gates paging from onAtBottomOfList,
 * and mPendingUpdates counts outstanding put requests so that the last answer ends edit mode and
 * reloads the list.
 */
package com.brareno.turtleland.android.messaging.lists;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.api.models.v2.result.TeamMessagesCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseFragment;
import com.brareno.turtleland.android.messaging.detail.MessageDetailActivity;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends BaseFragment implements View.OnClickListener, BaseAdapter.EditListener, BaseFragment.OnBottomOfListListener {

    private static final String ARG_FOLDER_NAME = "folderName";
    private static final String ARG_TEAM_ID = "teamId";
    /**
     * Extra key under which the tapped message travels to MessageDetailActivity, serialized as a
     * Gson JSON string.
     */
    public static final String MESSAGE_OBJECT_KEY = "MESSAGE_OBJECT_KEY";

    private String mFolderName;
    private int mTeamId;

    private MessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    Button mEditDone;
    TextView mEmptyList;
    GlyphishIconTextView mTrash, mMarkRead;

    private boolean mInEditMode = false;
    /**
     * True from the start of a load until a page arrives that reports more data, or an error or
     * manual refresh clears it; while true, reaching the bottom of the list requests no further
     * page.
     */
    private boolean mRefreshingList = false;
    /**
     * Number of put requests sent from the edit-mode buttons that have not yet been answered by a
     * response or an error.
     */
    private int mPendingUpdates = 0;

    /**
     * One params object reused for every list load: it keeps the current page between calls and is
     * also used as the request's tag, so receiveTeamMessages can tell which folder a result
     * belongs to.
     */
    private TeamMessagesApiParams mApiParams;

    public static MessageListFragment newInstance(String folderName, int teamId){
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER_NAME, folderName);
        args.putInt(ARG_TEAM_ID, teamId);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the folder stays null and the team id stays 0.
        if (getArguments() != null) {
            mFolderName = getArguments().getString(ARG_FOLDER_NAME);
            mTeamId = getArguments().getInt(ARG_TEAM_ID);
        }

        // Created here rather than in onStart so the page position survives across start and stop,
        // although onStart resets it to the first page.
        mApiParams = new TeamMessagesApiParams();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before the load starts lets this fragment's subscribers receive the
        // responses to that load.
        ApiBusProvider.getInstance().register(this);

        // Back from a message, the list is loaded again from its first page
        mApiParams.resetPage();
        getMessageList();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiBusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_message_list);
        mEditDone = (Button)view.findViewById(R.id.btn_edit_done);
        mTrash = (GlyphishIconTextView)view.findViewById(R.id.btn_trash);
        mMarkRead = (GlyphishIconTextView) view.findViewById(R.id.btn_mark_read);
        mEmptyList = (TextView)view.findViewById(R.id.tv_empty);

        mAdapter = new MessageAdapter(mActivity);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(divider);

        // Both action buttons use the activity's primary color for icon and text.
        mMarkRead.setIconAndText(IconString.REPLY, R.string.mark_as_read, mActivity.getPrimaryColor());
        mMarkRead.setOnClickListener(this);
        mTrash.setIconAndText(IconString.TRASH, R.string.trash, mActivity.getPrimaryColor());
        mTrash.setOnClickListener(this);
        mEditDone.setOnClickListener(this);
        // Edit mode starts off, so the first call hides mark-read and trash and labels the toggle
        // button as edit.
        setButtonStates();

        setupSwipeRefresh(view);
        mRecyclerView.setOnScrollListener(mSwipeRefreshScrollListener);
        // Makes this fragment the base class's bottom-of-list listener, which is how scrolling to
        // the end reaches onAtBottomOfList.
        mBottomOfListListener = this;
        setupListClickListener();
        // Selection changes in the adapter come back through onItemEditStateChanged.
        mAdapter.setEditListener(this);

        return view;
    }

    private void setupListClickListener() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In edit mode a tap changes the row's selection through the adapter instead of
                // opening the message.
                if(mInEditMode) {
                    //Select the item while in edit mode
                    mAdapter.setSelected(position);
                } else {
                    //Go to message detail page

                    TeamMessage messageObject = mAdapter.getItem(position);

                    // getItem can return null, in which case the tap does nothing.
                    if(messageObject != null) {
                        Intent intent = new Intent(mActivity, MessageDetailActivity.class);

                        intent.putExtra(MESSAGE_OBJECT_KEY, Api.getGson().toJson(messageObject));
                        // The cast requires the host activity to be a MessageListActivity; any
                        // other host throws ClassCastException here.
                        MessageListActivity activity = (MessageListActivity) mActivity;
                        startActivity(activity.bundleContext(intent));
                        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
            }
        }));
    }

    private void getMessageList() {
        // Set first so that bottom-of-list events arriving during this load do not request another
        // page.
        mRefreshingList = true;

        mApiParams.team_id = Integer.toString(mTeamId);
        mApiParams.mail_folder_name = mFolderName;
        mApiParams.useCollectionModel();
        mApiParams.setSportsVersionV1();
        // The params object tags its own request; receiveTeamMessages reads the tag back and
        // compares its folder name.
        mApiParams.setTag(mApiParams);
        ApiEndPointManager<TeamMessagesApiParams> epm = new ApiEndPointManager<>();
        // The comment here says get returns null when nothing is cached.
        TeamMessagesCollection messages = epm.get(mApiParams); // It will be null if there's nothing cached so check before showing

        // Cached data replaces the list only on the first page: after resetPage a cached first
        // page appears immediately, while later pages are ignored here and added only when they
        // arrive on the bus.
        if(messages != null && mApiParams.isFirstPage()){
            mAdapter.clearItems();
            populateMessages(messages);
        }

        setRefreshingStateChanged(true);
        // Only the text changes here; the label's visibility is left as populateMessages last set
        // it.
        mEmptyList.setText(R.string.loading);
    }

    private void populateMessages(TeamMessagesCollection messages) {
        // Items are appended; callers clear the adapter first when a first page should replace the
        // list.
        mAdapter.addItems(messages.result, true);
        mEmptyList.setText(R.string.no_messages);
        // The label shows "no messages" only when the adapter holds no rows after this page is
        // added.
        mEmptyList.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE); // set visibility
        enableDisableSwipeRefresh(mLayoutManager);
    }

    @Subscribe
    public void receiveTeamMessages(TeamMessagesCollection messages){
        //Because this is subscribed to the OTTO bus, need to check to see if this is the correct data it's listening for
        //Otherwise if you have multiple tabs, it will put the wrong data in the wrong tab as all tabs will be listening for the same thing

        if(messages.getTag() instanceof TeamMessagesApiParams) {
            TeamMessagesApiParams apiParams = (TeamMessagesApiParams) messages.getTag();

            // Every tab's fragment receives every collection on the bus, so only results tagged
            // with this fragment's folder are used.
            if(apiParams.mail_folder_name.equals(mFolderName)) {
                if (apiParams.isFirstPage()) {
                    mAdapter.clearItems();
                }
                populateMessages(messages);
                setRefreshingStateChanged(false);

                // The flag is cleared only when more pages exist; after the last page it stays
                // true, so reaching the bottom stops requesting pages until a refresh or error
                // clears it.
                if (messages.hasMoreData()) {
                    mRefreshingList = false;
                }
            }

        }
    }

    @Subscribe
    public void receiveTeamMessage(TeamMessagesResponse response) {
        // Each answered put lowers the pending count by one.
        countDownUpdates();
    }

    @Subscribe
    public void receiveError(ResponseError responseError){
        // Only errors expected to yield a put response count down; failed list loads do not.
        if (responseError.getExpectedResponseClass() == TeamMessagesResponse.class) {
            countDownUpdates();
        }
        mRefreshingList = false;
        setRefreshingStateChanged(false);

        FeedbackDisplay.getInstance(mActivity).showError(R.string.error_pulling_message, mActivity);
    }

    private void setButtonStates() {
        mEditDone.setText(mInEditMode ? R.string.done : R.string.edit);
        mMarkRead.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);
        mTrash.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);

        if (mInEditMode) {
            // In edit mode both actions are enabled only while at least one row is selected.
            mMarkRead.setEnabled(mAdapter.getSelectedCount() > 0);
            mTrash.setEnabled(mAdapter.getSelectedCount() > 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Toggling also switches the adapter's edit mode, then refreshes button labels and
        // visibility.
        if(id == R.id.btn_edit_done) {
            //Toggle edit mode
            mInEditMode = !mInEditMode;
            mAdapter.setEditMode(mInEditMode);
            setButtonStates();
        } else if (id == R.id.btn_mark_read || id == R.id.btn_trash) {
            // The requests MessageDetailActivity makes for one message, for each selected one
            for (TeamMessage message : mAdapter.getSelectedItems()) {
                TeamMessagesApiParams putApiParams = new TeamMessagesApiParams();
                // Each request targets one message by id, converted to a string.
                putApiParams.$id = Integer.toString(message.id);

                JSONObject payload = new JSONObject();
                try {
                    if (id == R.id.btn_trash) {
                        // Trash moves the message to the folder named "Trash"; mark-read sets read
                        // to true.
                        payload.put("mail_folder_name", "Trash");
                    } else {
                        payload.put("read", true);
                    }
                    putApiParams.setPayload(payload);
                    putApiParams.setSportsVersionV1();
                    ApiEndPointManager<TeamMessagesApiParams> apiEndPointManager = new ApiEndPointManager<>();
                    apiEndPointManager.put(putApiParams);
                    // Counted only after the put is issued, so a message whose payload fails to
                    // build adds nothing to the count.
                    mPendingUpdates++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When the last of this list's updates is answered, edit mode ends and the list is reloaded.
     */
    private void countDownUpdates() {
        // The guard keeps the count from going negative on stray responses. Example: three
        // selected messages send three puts and set the count to 3; the third answer takes it to
        // 0, which leaves edit mode and reloads.
        if (mPendingUpdates > 0 && --mPendingUpdates == 0) {
            mInEditMode = false;
            mAdapter.setEditMode(false);
            setButtonStates();
            requestDataRefresh();
        }
    }

    @Override
    public void onItemEditStateChanged(int listSize, boolean included) {
        // Selection changed, so the action buttons' enabled state is checked again.
        setButtonStates();
    }

    @Override
    protected void requestDataRefresh() {
        mApiParams.resetPage();
        // Clearing the flag before loading lets the new first page reopen paging.
        mRefreshingList = false;
        getMessageList();
    }

    @Override
    public void onAtBottomOfList() {
        // Example: after page 1 arrives with more data the flag is false, so reaching the bottom
        // moves to page 2 and sets the flag until that page arrives.
        if(!mRefreshingList) {
            mApiParams.nextPage();
            getMessageList();
        }
    }
}
