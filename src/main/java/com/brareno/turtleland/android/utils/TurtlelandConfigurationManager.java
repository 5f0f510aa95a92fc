/*
 * Holds a single FeedbackDisplay for the whole app in a lazily created shared instance. The
 * display is null until setFeedbackDisplay is called, and each later call replaces it.
 */
package com.brareno.turtleland.android.utils;

import com.brareno.android.views.feedback.FeedbackDisplay;

/**
 * Manager for any app wide configurations in Turtleland
 */
public final class TurtlelandConfigurationManager {

    private static TurtlelandConfigurationManager sInstance;

    private FeedbackDisplay mFeedbackDisplay;

    private TurtlelandConfigurationManager() {
        //Singleton
    }

    public static TurtlelandConfigurationManager getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if ( sInstance == null ) {
            sInstance = new TurtlelandConfigurationManager();
        }

        return sInstance;
    }

    public FeedbackDisplay getFeedbackDisplay() {
        return mFeedbackDisplay;
    }

    public void setFeedbackDisplay( FeedbackDisplay feedbackDisplay ) {
        mFeedbackDisplay = feedbackDisplay;
    }

}
