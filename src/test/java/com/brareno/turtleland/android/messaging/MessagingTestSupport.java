package com.brareno.turtleland.android.messaging;

import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The messaging screens' tests: plain calls to the stand-in as another user than the app's.
 */
public final class MessagingTestSupport {

    private MessagingTestSupport() {
    }

    /**
     * The "result" of a request to the stand-in made as the user (password: user + "pass1").
     */
    public static JsonElement call(String method, String path, String user, String body) throws Exception {
        String login = "{\"grant_type\":\"password\",\"username\":\"" + user + "\",\"password\":\"" + user + "pass1\"}";
        String token = ApiTestSupport.standIn("POST", "/oauth/token", 1, null, login).getAsJsonObject().get("access_token").getAsString();
        return ApiTestSupport.standIn(method, path, 1, token, body).getAsJsonObject().get("result");
    }

    /**
     * The user's messages of team 1 in the folder, newest first.
     */
    public static JsonArray folder(String user, String folder) throws Exception {
        return call("GET", "/team_messages?team_id=1&mail_folder_name=" + folder, user, null).getAsJsonArray();
    }
}
