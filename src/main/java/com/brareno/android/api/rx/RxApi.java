/*
 * A shared entry point that turns an endpoint configuration into an RxJava Single or Observable,
 * and writes or purges the Realm copies of the models those calls return. Each static create
 * method wraps the config in a matching subscribe handler and passes it to Single.create or
 * Observable.create, so the handler runs on every subscription. The instance methods, reached
 * through getInstance, share one flag. Once doNotStoreModelsInRealmDb is called, storeModel and
 * both purge methods do nothing, and nothing here sets the flag back.
 */
package com.brareno.android.api.rx;

import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Season;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamInstance;
import com.brareno.android.api.realm.models.v1.TeamTool;
import com.brareno.android.api.realm.models.v1.UnapprovedItem;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.api.realm.models.v2.EmailAddress;
import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.realm.models.v2.League2;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.realm.models.v2.RosterPlayer;
import com.brareno.android.api.realm.models.v2.StandingsModule;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.rx.config.EndPointConfig;
import com.brareno.android.api.rx.observables.ApiArrayObservable;
import com.brareno.android.api.rx.observables.ApiArraySingle;
import com.brareno.android.api.rx.observables.ApiObservable;
import com.brareno.android.api.rx.observables.ApiResultListObservable;
import com.brareno.android.api.rx.observables.ApiResultListSingle;
import com.brareno.android.api.rx.observables.ApiResultObservable;
import com.brareno.android.api.rx.observables.ApiResultSingle;
import com.brareno.android.api.rx.observables.ApiSingle;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import org.joda.time.Duration;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Single;

/**
 *  Front facing class for an API interface that
 *  returns Observables/Singles.
 */

public final class RxApi {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the
     * storage flag below.
     */
    private static RxApi sInstance;
    /**
     * Starts true, and only doNotStoreModelsInRealmDb changes it.
     */
    private boolean mStoreRealm = true;

    private RxApi() {
    }

    public static RxApi getInstance() {
        if (sInstance == null) {
            sInstance = new RxApi();
        }
        return sInstance;
    }

    /**
     * This will return a Single for the model specified by the end point config
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Single<M> createSingle(T apiConfig) {
        // RxJava invokes this handler on each subscription, so subscribing twice runs it twice.
        ApiSingle<M, T> apiSingle = new ApiSingle<>(apiConfig);
        return Single.create(apiSingle);
    }


    /**
     * This will return an observable for the model specified by the end point config
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Observable<M> createObservable(T apiConfig) {
        ApiObservable<M, T> apiObservable = new ApiObservable<>(apiConfig);
        return Observable.create(apiObservable);
    }

    /**
     * This will return a Single result wrapped model ResultModel<M>
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Single<ResultModel<M>> createResultSingle(T apiConfig) {
        // Same pattern, but the emitted value is a ResultModel wrapping M rather than M itself.
        ApiResultSingle<M, T> apiSingle = new ApiResultSingle<>(apiConfig);
        return Single.create(apiSingle);
    }

    /**
     * This will return an observable ResultModel<M>
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Observable<ResultModel<M>> createResultObservable(T apiConfig) {
        ApiResultObservable<M, T> apiObservable = new ApiResultObservable<>(apiConfig);
        return Observable.create(apiObservable);
    }


    /**
     * This will return a Single ResultsModel<M>
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Single<ResultsModel<M>> createResultListSingle(T apiConfig) {
        // The list-shaped counterpart of createResultSingle, emitting a ResultsModel of M.
        ApiResultListSingle<M, T> apiSingle = new ApiResultListSingle<>(apiConfig);
        return Single.create(apiSingle);
    }

    public static <M extends RealmObject, T extends EndPointConfig<M>> Observable<ResultsModel<M>> createResultListObservable(T apiConfig) {
        ApiResultListObservable<M, T> apiObservable = new ApiResultListObservable<>(apiConfig);
        return Observable.create(apiObservable);
    }


    /**
     * Emits a plain List of M with no result wrapper; createArrayObservable below is its
     * Observable form.
     */
    public static <M extends RealmObject, T extends EndPointConfig<M>> Single<List<M>> createArraySingle(T apiConfig) {
        ApiArraySingle<M, T> apiSingle = new ApiArraySingle<>(apiConfig);
        return Single.create(apiSingle);
    }

    public static <M extends RealmObject, T extends EndPointConfig<M>> Observable<List<M>> createArrayObservable(T apiConfig) {
        ApiArrayObservable<M, T> apiObservable = new ApiArrayObservable<>(apiConfig);
        return Observable.create(apiObservable);
    }

    /**
     * Acts on the shared instance, so it turns off Realm writes and purges for every caller, not
     * just the one that calls it.
     */
    public void doNotStoreModelsInRealmDb() {
        mStoreRealm = false;
    }

    /**
     * Copies the model in one transaction and closes the Realm in finally even if the copy throws.
     * A stored row with the same primary key is replaced rather than duplicated. Unlike the list
     * overload, this method is not synchronized.
     */
    public <M extends RealmObject> void storeModel(final M model) {
        if (mStoreRealm) {
            Realm r = Realm.getDefaultInstance();
            try {
                r.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(model);
                    }
                });
            } finally {
                r.close();
            }
        }
    }

    public synchronized <M extends RealmObject> void storeModel(final List<M> models) {
        // A null or empty list never opens Realm. Otherwise all models go in one transaction, so
        // either every one is written or, if the copy throws, none is.
        if (mStoreRealm && models != null && models.size() != 0) {
            Realm r = Realm.getDefaultInstance();
            try {
                r.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(models);
                    }
                });
            } finally {
                r.close();
            }
        }
    }

    /**
     * Deletes the rows matched by the config's Realm query whose realmUpdatedAt is older than the
     * config's staleness, which is given in seconds, and does nothing when no staleness is set.
     * Example: a staleness of 3600 at 12:00 deletes matching rows last updated before 11:00.
     */
    public synchronized <M extends RealmObject, T extends EndPointConfig> void purgeStaleDbRecords(T endPointConfig) {
        if (mStoreRealm && endPointConfig.isStalenessSet()) {
            Realm realm = Realm.getDefaultInstance();
            Date currentTime = new Date();

            //move the time back by the staleness period (in seconds)
            currentTime.setTime(currentTime.getTime() - (endPointConfig.getStaleness() * 1000));

            //build query with criteria to return stale documents
            RealmResults<M> results = endPointConfig.getRealmQuery().findAll();
            // Narrows the config's results to those older than the cutoff. The field is named as a
            // string, so every model used here needs a Date field called realmUpdatedAt.
            RealmResults<M> staleResults = results.where().lessThan("realmUpdatedAt", currentTime).findAll();

            //only when there are stale documents
            if (staleResults.size() > 0) {
                //delete all the returned results
                realm.beginTransaction();
                // Realm only allows this deletion inside a write transaction, which is why begin
                // and commit surround it.
                staleResults.clear();
                realm.commitTransaction();
            }
            realm.close();
        }
    }

    /**
     * The daily alarm's purge: in every stored model class with realmUpdatedAt, deletes the rows
     * last updated more than a day (the alarm's period) ago.
     */
    public synchronized void purgeStaleDbRecords() {
        if (mStoreRealm) {
            Realm realm = Realm.getDefaultInstance();
            Date currentTime = new Date();
            // The cutoff is 86,400,000 ms (one standard day) before now, so a purge at 09:00
            // removes rows last updated before 09:00 the previous day.
            currentTime.setTime(currentTime.getTime() - Duration.standardDays(1).getMillis());
            // One transaction covers all fifteen classes, so their deletions commit together at
            // the end.
            realm.beginTransaction();
            // A model class is purged here only if it is listed. Each listed class needs a Date
            // field named realmUpdatedAt, because the query refers to it by name.
            for (Class<? extends RealmObject> model : Arrays.asList(EmailAddress.class, EmptyResponse.class, League2.class,
                    MobileProduct.class, PushSubscription.class, RosterPlayer.class, Season.class, StandingsModule.class, Team.class,
                    Team2.class, TeamInstance.class, TeamPermissions.class, TeamTool.class, UnapprovedItem.class, UserTeam.class)) {
                realm.where(model).lessThan("realmUpdatedAt", currentTime).findAll().clear();
            }
            realm.commitTransaction();
            realm.close();
        }
    }

}
