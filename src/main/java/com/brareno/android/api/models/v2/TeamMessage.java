package com.brareno.android.api.models.v2;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's copy of a team message, in one of the folders Inbox, Sent or Trash.
 */
public class TeamMessage {
    private static final String SENT = "Sent";
    private static final String TRASH = "Trash";
    private static final String REPLY_PREFIX = "Re: ";

    public int id;
    public String mail_folder_name;
    public boolean read;
    public String subject;
    public String body;
    public DateTime sent_on;
    public String from_user;
    public int from_persona_id;
    public List<EventUser> recipients;

    public boolean isSentMessage() {
        return SENT.equalsIgnoreCase(mail_folder_name);
    }

    public boolean isTrashedMessage() {
        return TRASH.equalsIgnoreCase(mail_folder_name);
    }

    public int getRecipientsCount() {
        return recipients == null ? 0 : recipients.size();
    }

    /**
     * The first recipient, and how many more there are: "Sam Lee and 2 more".
     */
    public String getRecipientsShort() {
        int count = getRecipientsCount();
        if (count == 0) {
            return "";
        }
        String first = recipients.get(0).getFullName();
        return count == 1 ? first : first + " and " + (count - 1) + " more";
    }

    /**
     * Every recipient: "Sam Lee, Alex Kim".
     */
    public String getRecipientsLong() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < getRecipientsCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(recipients.get(i).getFullName());
        }
        return names.toString();
    }

    /**
     * Whom a reply goes to: the sender's persona.
     */
    public ArrayList<Integer> getSenderPersonaIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (from_persona_id > 0) {
            ids.add(from_persona_id);
        }
        return ids;
    }

    /**
     * The subject with one "Re: " in front.
     */
    public String getReplySubject() {
        String s = subject == null ? "" : subject;
        return s.regionMatches(true, 0, REPLY_PREFIX, 0, REPLY_PREFIX.length()) ? s : REPLY_PREFIX + s;
    }
}
