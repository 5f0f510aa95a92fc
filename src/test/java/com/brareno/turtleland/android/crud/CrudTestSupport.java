package com.brareno.turtleland.android.crud;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.Team2EndPoint;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.google.gson.JsonElement;

import io.realm.Realm;

import org.robolectric.RuntimeEnvironment;

/**
 * The screens as the Intents plugin starts them (string extras), and the stand-in's state that a
 * test reads back.
 */
final class CrudTestSupport {

    private CrudTestSupport() {
    }

    /** Starts the screen with the extras given as name, value pairs. */
    static <T extends Activity> T launch(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return TurtlelandTestSupport.start(screen, intent);
    }

    static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** A request to the stand-in with the app's sign-in; the answer's JSON. */
    static JsonElement standIn(String method, String path, int apiVersion, String body) throws Exception {
        return ApiTestSupport.standIn(method, path, apiVersion, Api.getInstance().getAccessToken(), body);
    }

    /** Stores the v2 team of team 1 as the team page does when it loads the team's permissions. */
    static void loadV2Team() throws Exception {
        Team2EndPoint endPoint = new Team2EndPoint();
        endPoint.$team_id = "1";
        endPoint.setSportsVersionV1();
        RxApi.createResultSingle(endPoint).subscribe();
        ApiTestSupport.await(() -> Realm.getDefaultInstance().where(Team2.class).equalTo("id", 1).findFirst());
    }

    /** The v1 team as the web app hands it over (team_model). */
    static String teamModel(int teamId) throws Exception {
        return standIn("GET", "/teams/" + teamId, 1, null).toString();
    }
}
