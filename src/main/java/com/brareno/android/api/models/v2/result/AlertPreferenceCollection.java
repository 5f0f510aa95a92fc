package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.AlertPreference;

/**
 * Alert preferences of personas in a context.
 */
public class AlertPreferenceCollection extends ResultCollection<AlertPreference> {
}
