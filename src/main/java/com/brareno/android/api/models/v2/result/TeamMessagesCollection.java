package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.TeamMessage;

/**
 * One page of a message folder; the metadata tells whether more pages follow.
 */
public class TeamMessagesCollection extends ResultCollection<TeamMessage> {
    public Metadata metadata;

    public boolean hasMoreData() {
        return metadata != null && metadata.pagination != null
                && metadata.pagination.current_page < metadata.pagination.total_pages;
    }

    public static class Metadata {
        public Pagination pagination;
    }

    public static class Pagination {
        public int current_page;
        public int total_pages;
    }
}
