/*
 * Routes Realm persistence work for a fixed set of model classes to the generated proxy class that
 * belongs to each of them. A static set names the 41 model classes, and getModelClasses hands that
 * set out. Every other override compares a class against those same classes, one after another,
 * and calls the matching proxy: initTable, validateTable, getTableName, a constructor taking a
 * ColumnInfo, copyOrUpdate or createDetachedCopy. The four schema and instance methods receive a
 * class and call checkClass before dispatching. The two copy methods derive the class from the
 * object instead, stripping the proxy subclass where needed. A class that matches no branch ends
 * in the exception built by getMissingProxyClassException, so no method here returns a null result
 * for an unknown class.
 */
package io.realm;

import com.brareno.android.api.realm.models.RealmInt;
import com.brareno.android.api.realm.models.RealmString;
import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.Event;
import com.brareno.android.api.realm.models.v1.League;
import com.brareno.android.api.realm.models.v1.Location;
import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.MobileProductPayload;
import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Season;
import com.brareno.android.api.realm.models.v1.Sites;
import com.brareno.android.api.realm.models.v1.Stream;
import com.brareno.android.api.realm.models.v1.StreamTeam;
import com.brareno.android.api.realm.models.v1.Subseason;
import com.brareno.android.api.realm.models.v1.SubseasonTeamInstanceMapping;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamInstance;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.realm.models.v1.TeamTool;
import com.brareno.android.api.realm.models.v1.TeamsCount;
import com.brareno.android.api.realm.models.v1.Thumbnails;
import com.brareno.android.api.realm.models.v1.UnapprovedItem;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.api.realm.models.v2.EmailAddress;
import com.brareno.android.api.realm.models.v2.EmptyResponse;
import com.brareno.android.api.realm.models.v2.FeatureInstance;
import com.brareno.android.api.realm.models.v2.League2;
import com.brareno.android.api.realm.models.v2.OrganizationProduct;
import com.brareno.android.api.realm.models.v2.Permissions;
import com.brareno.android.api.realm.models.v2.Position;
import com.brareno.android.api.realm.models.v2.ProfileImage;
import com.brareno.android.api.realm.models.v2.RosterPlayer;
import com.brareno.android.api.realm.models.v2.Season2;
import com.brareno.android.api.realm.models.v2.StandingsElement;
import com.brareno.android.api.realm.models.v2.StandingsModule;
import com.brareno.android.api.realm.models.v2.Subseason2;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.realm.models.v2.User;
import com.brareno.android.api.realm.models.v2.UserContainer;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.api.realm.models.v2.Variable;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RealmModule
@SuppressWarnings("all")
class ApiLibraryModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 41 model classes this mediator serves. The six dispatch chains below (createTable,
     * validateTable, getTableName, newInstance, copyOrUpdate and createDetachedCopy) test for
     * exactly these classes. A model listed here but missing from a chain would reach that chain's
     * final else and throw.
     */
    private static final Set<Class<? extends RealmObject>> MODEL_CLASSES;
    static {
        // The set is filled through a local variable first so that the static final field is
        // assigned exactly once, at the end. HashSet does not keep the order of the add calls, so
        // the iteration order of MODEL_CLASSES is unrelated to the order written here or to the
        // branch order below.
        Set<Class<? extends RealmObject>> modelClasses = new HashSet<Class<? extends RealmObject>>();
        // Every class added is distinct. A repeated add would be silently ignored by the set,
        // leaving the membership and the count of 41 unchanged.
        modelClasses.add(Permissions.class);
        modelClasses.add(Team2.class);
        modelClasses.add(Thumbnails.class);
        modelClasses.add(RosterPlayer.class);
        modelClasses.add(RealmInt.class);
        modelClasses.add(MobileProduct.class);
        modelClasses.add(ProfileImage.class);
        modelClasses.add(StandingsModule.class);
        modelClasses.add(OrganizationProduct.class);
        modelClasses.add(SubseasonTeamInstanceMapping.class);
        modelClasses.add(TeamTool.class);
        modelClasses.add(EmptyResponse.class);
        modelClasses.add(Subseason.class);
        modelClasses.add(TeamsCount.class);
        modelClasses.add(Subseason2.class);
        modelClasses.add(Season2.class);
        modelClasses.add(UserTeam.class);
        modelClasses.add(StandingsElement.class);
        modelClasses.add(UserContainer.class);
        modelClasses.add(PushSubscription.class);
        modelClasses.add(EmailAddress.class);
        modelClasses.add(Variable.class);
        modelClasses.add(UnapprovedItem.class);
        modelClasses.add(TeamInstanceStream.class);
        modelClasses.add(Position.class);
        // League and League2 are separate classes with separate proxies, as are Season/Season2,
        // Subseason/Subseason2 and Team/Team2. Each one therefore needs its own entry here and its
        // own branch in every chain; matching one of a pair never covers the other.
        modelClasses.add(League.class);
        modelClasses.add(Location.class);
        modelClasses.add(TeamInstance.class);
        modelClasses.add(RealmString.class);
        modelClasses.add(User.class);
        modelClasses.add(Stream.class);
        modelClasses.add(StreamTeam.class);
        modelClasses.add(League2.class);
        modelClasses.add(FeatureInstance.class);
        modelClasses.add(Season.class);
        modelClasses.add(Team.class);
        // TeamPermissions is imported from the local models package, while the classes around it
        // come from the v1 and v2 packages. Only membership in this set and in the chains matters
        // to the mediator, not which package a class sits in.
        modelClasses.add(TeamPermissions.class);
        modelClasses.add(Event.class);
        modelClasses.add(MobileProductPayload.class);
        modelClasses.add(Sites.class);
        modelClasses.add(UserProfile.class);
        // The unmodifiable view makes add or remove calls through getModelClasses throw
        // UnsupportedOperationException. The backing HashSet is referenced only by the local
        // variable above, so its contents stay fixed once class initialization finishes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates the table for one model class by handing the caller's transaction to that class's
     * proxy initTable and returning the Table the proxy produces. The mediator adds no schema
     * logic of its own, so what the table contains is decided entirely by the proxy.
     */
    @Override
    public Table createTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        // checkClass runs before any comparison, so whatever it checks applies to every input
        // before any proxy code is reached. Only a class that passes it goes on to the branch
        // search.
        checkClass(clazz);

        // The variable is declared without a value. Java accepts the return below only because
        // every branch assigns it and the else throws, so the compiler rejects a new branch that
        // forgets the assignment.
        Table table;
        // Matching uses Class.equals, which means the exact class: a subclass of a model class
        // matches no branch. The tests run from top to bottom, so UserProfile, the last of 41, is
        // reached only after 40 failed comparisons. The order does not change the result, because
        // each class matches at most one branch.
        if (clazz.equals(Permissions.class)) {
            // The transaction is passed straight through. This method neither begins nor ends it,
            // which leaves that to the caller.
            table = PermissionsRealmProxy.initTable(transaction);
        } else if (clazz.equals(Team2.class)) {
            table = Team2RealmProxy.initTable(transaction);
        } else if (clazz.equals(Thumbnails.class)) {
            table = ThumbnailsRealmProxy.initTable(transaction);
        } else if (clazz.equals(RosterPlayer.class)) {
            table = RosterPlayerRealmProxy.initTable(transaction);
        } else if (clazz.equals(RealmInt.class)) {
            table = RealmIntRealmProxy.initTable(transaction);
        } else if (clazz.equals(MobileProduct.class)) {
            table = MobileProductRealmProxy.initTable(transaction);
        } else if (clazz.equals(ProfileImage.class)) {
            table = ProfileImageRealmProxy.initTable(transaction);
        } else if (clazz.equals(StandingsModule.class)) {
            table = StandingsModuleRealmProxy.initTable(transaction);
        } else if (clazz.equals(OrganizationProduct.class)) {
            table = OrganizationProductRealmProxy.initTable(transaction);
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            table = SubseasonTeamInstanceMappingRealmProxy.initTable(transaction);
        } else if (clazz.equals(TeamTool.class)) {
            table = TeamToolRealmProxy.initTable(transaction);
        } else if (clazz.equals(EmptyResponse.class)) {
            table = EmptyResponseRealmProxy.initTable(transaction);
        } else if (clazz.equals(Subseason.class)) {
            table = SubseasonRealmProxy.initTable(transaction);
        } else if (clazz.equals(TeamsCount.class)) {
            table = TeamsCountRealmProxy.initTable(transaction);
        } else if (clazz.equals(Subseason2.class)) {
            table = Subseason2RealmProxy.initTable(transaction);
        } else if (clazz.equals(Season2.class)) {
            table = Season2RealmProxy.initTable(transaction);
        } else if (clazz.equals(UserTeam.class)) {
            table = UserTeamRealmProxy.initTable(transaction);
        } else if (clazz.equals(StandingsElement.class)) {
            table = StandingsElementRealmProxy.initTable(transaction);
        } else if (clazz.equals(UserContainer.class)) {
            table = UserContainerRealmProxy.initTable(transaction);
        } else if (clazz.equals(PushSubscription.class)) {
            table = PushSubscriptionRealmProxy.initTable(transaction);
        } else if (clazz.equals(EmailAddress.class)) {
            table = EmailAddressRealmProxy.initTable(transaction);
        } else if (clazz.equals(Variable.class)) {
            table = VariableRealmProxy.initTable(transaction);
        } else if (clazz.equals(UnapprovedItem.class)) {
            table = UnapprovedItemRealmProxy.initTable(transaction);
        } else if (clazz.equals(TeamInstanceStream.class)) {
            table = TeamInstanceStreamRealmProxy.initTable(transaction);
        } else if (clazz.equals(Position.class)) {
            table = PositionRealmProxy.initTable(transaction);
        } else if (clazz.equals(League.class)) {
            table = LeagueRealmProxy.initTable(transaction);
        } else if (clazz.equals(Location.class)) {
            table = LocationRealmProxy.initTable(transaction);
        } else if (clazz.equals(TeamInstance.class)) {
            table = TeamInstanceRealmProxy.initTable(transaction);
        } else if (clazz.equals(RealmString.class)) {
            table = RealmStringRealmProxy.initTable(transaction);
        } else if (clazz.equals(User.class)) {
            table = UserRealmProxy.initTable(transaction);
        } else if (clazz.equals(Stream.class)) {
            table = StreamRealmProxy.initTable(transaction);
        } else if (clazz.equals(StreamTeam.class)) {
            table = StreamTeamRealmProxy.initTable(transaction);
        } else if (clazz.equals(League2.class)) {
            table = League2RealmProxy.initTable(transaction);
        } else if (clazz.equals(FeatureInstance.class)) {
            table = FeatureInstanceRealmProxy.initTable(transaction);
        } else if (clazz.equals(Season.class)) {
            table = SeasonRealmProxy.initTable(transaction);
        } else if (clazz.equals(Team.class)) {
            table = TeamRealmProxy.initTable(transaction);
        } else if (clazz.equals(TeamPermissions.class)) {
            table = TeamPermissionsRealmProxy.initTable(transaction);
        } else if (clazz.equals(Event.class)) {
            table = EventRealmProxy.initTable(transaction);
        } else if (clazz.equals(MobileProductPayload.class)) {
            table = MobileProductPayloadRealmProxy.initTable(transaction);
        } else if (clazz.equals(Sites.class)) {
            table = SitesRealmProxy.initTable(transaction);
        } else if (clazz.equals(UserProfile.class)) {
            table = UserProfileRealmProxy.initTable(transaction);
        } else {
            // Reached when clazz is none of the 41 classes. The inherited helper builds the
            // exception and this method throws it, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
        // Reached only through a matched branch, so the Table returned is always the one the proxy
        // created.
        return table;
    }

    /**
     * Checks an existing table for one model class through its proxy's validateTable and returns
     * the ColumnInfo the proxy builds. What counts as a mismatch, and how it is reported, is
     * decided by each proxy; this method only routes the call.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        // The same guard as in createTable, applied before dispatch, so a class it rejects never
        // reaches a proxy's validateTable.
        checkClass(clazz);

        // The same definite-assignment pattern as in createTable: every branch sets columnInfo or
        // the else throws, so no path returns an unset value.
        ColumnInfo columnInfo;
        // The branch list and its order match createTable. A model added to createTable but not
        // here could have its table created and then fail validation in the final else.
        if (clazz.equals(Permissions.class)) {
            // Only the proxy inspects the table. The mediator returns the ColumnInfo exactly as
            // the proxy gives it and keeps no copy.
            columnInfo = PermissionsRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Team2.class)) {
            columnInfo = Team2RealmProxy.validateTable(transaction);
        } else if (clazz.equals(Thumbnails.class)) {
            columnInfo = ThumbnailsRealmProxy.validateTable(transaction);
        } else if (clazz.equals(RosterPlayer.class)) {
            columnInfo = RosterPlayerRealmProxy.validateTable(transaction);
        } else if (clazz.equals(RealmInt.class)) {
            columnInfo = RealmIntRealmProxy.validateTable(transaction);
        } else if (clazz.equals(MobileProduct.class)) {
            columnInfo = MobileProductRealmProxy.validateTable(transaction);
        } else if (clazz.equals(ProfileImage.class)) {
            columnInfo = ProfileImageRealmProxy.validateTable(transaction);
        } else if (clazz.equals(StandingsModule.class)) {
            columnInfo = StandingsModuleRealmProxy.validateTable(transaction);
        } else if (clazz.equals(OrganizationProduct.class)) {
            columnInfo = OrganizationProductRealmProxy.validateTable(transaction);
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            columnInfo = SubseasonTeamInstanceMappingRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TeamTool.class)) {
            columnInfo = TeamToolRealmProxy.validateTable(transaction);
        } else if (clazz.equals(EmptyResponse.class)) {
            columnInfo = EmptyResponseRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Subseason.class)) {
            columnInfo = SubseasonRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TeamsCount.class)) {
            columnInfo = TeamsCountRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Subseason2.class)) {
            columnInfo = Subseason2RealmProxy.validateTable(transaction);
        } else if (clazz.equals(Season2.class)) {
            columnInfo = Season2RealmProxy.validateTable(transaction);
        } else if (clazz.equals(UserTeam.class)) {
            columnInfo = UserTeamRealmProxy.validateTable(transaction);
        } else if (clazz.equals(StandingsElement.class)) {
            columnInfo = StandingsElementRealmProxy.validateTable(transaction);
        } else if (clazz.equals(UserContainer.class)) {
            columnInfo = UserContainerRealmProxy.validateTable(transaction);
        } else if (clazz.equals(PushSubscription.class)) {
            columnInfo = PushSubscriptionRealmProxy.validateTable(transaction);
        } else if (clazz.equals(EmailAddress.class)) {
            columnInfo = EmailAddressRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Variable.class)) {
            columnInfo = VariableRealmProxy.validateTable(transaction);
        } else if (clazz.equals(UnapprovedItem.class)) {
            columnInfo = UnapprovedItemRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TeamInstanceStream.class)) {
            columnInfo = TeamInstanceStreamRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Position.class)) {
            columnInfo = PositionRealmProxy.validateTable(transaction);
        } else if (clazz.equals(League.class)) {
            columnInfo = LeagueRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Location.class)) {
            columnInfo = LocationRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TeamInstance.class)) {
            columnInfo = TeamInstanceRealmProxy.validateTable(transaction);
        } else if (clazz.equals(RealmString.class)) {
            columnInfo = RealmStringRealmProxy.validateTable(transaction);
        } else if (clazz.equals(User.class)) {
            columnInfo = UserRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Stream.class)) {
            columnInfo = StreamRealmProxy.validateTable(transaction);
        } else if (clazz.equals(StreamTeam.class)) {
            columnInfo = StreamTeamRealmProxy.validateTable(transaction);
        } else if (clazz.equals(League2.class)) {
            columnInfo = League2RealmProxy.validateTable(transaction);
        } else if (clazz.equals(FeatureInstance.class)) {
            columnInfo = FeatureInstanceRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Season.class)) {
            columnInfo = SeasonRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Team.class)) {
            columnInfo = TeamRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TeamPermissions.class)) {
            columnInfo = TeamPermissionsRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Event.class)) {
            columnInfo = EventRealmProxy.validateTable(transaction);
        } else if (clazz.equals(MobileProductPayload.class)) {
            columnInfo = MobileProductPayloadRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Sites.class)) {
            columnInfo = SitesRealmProxy.validateTable(transaction);
        } else if (clazz.equals(UserProfile.class)) {
            columnInfo = UserProfileRealmProxy.validateTable(transaction);
        } else {
            // An unknown class ends here, as in createTable, and no partial ColumnInfo is
            // returned.
            throw getMissingProxyClassException(clazz);
        }
        return columnInfo;
    }

    /**
     * Maps a model class to its table name by asking the proxy's static getTableName. It takes no
     * transaction because the proxy method is called with no arguments.
     */
    @Override
    public String getTableName(Class<? extends RealmObject> clazz) {
        // The guard runs here too, so asking for the name of a class outside the module goes
        // through the same check as creating or validating its table.
        checkClass(clazz);

        String tableName;
        // Each branch returns whatever name its proxy defines. The mediator adds no prefix and
        // keeps no cache, so every call walks the chain again; for UserProfile that means 41
        // equals tests per call.
        if (clazz.equals(Permissions.class)) {
            tableName = PermissionsRealmProxy.getTableName();
        } else if (clazz.equals(Team2.class)) {
            tableName = Team2RealmProxy.getTableName();
        } else if (clazz.equals(Thumbnails.class)) {
            tableName = ThumbnailsRealmProxy.getTableName();
        } else if (clazz.equals(RosterPlayer.class)) {
            tableName = RosterPlayerRealmProxy.getTableName();
        } else if (clazz.equals(RealmInt.class)) {
            tableName = RealmIntRealmProxy.getTableName();
        } else if (clazz.equals(MobileProduct.class)) {
            tableName = MobileProductRealmProxy.getTableName();
        } else if (clazz.equals(ProfileImage.class)) {
            tableName = ProfileImageRealmProxy.getTableName();
        } else if (clazz.equals(StandingsModule.class)) {
            tableName = StandingsModuleRealmProxy.getTableName();
        } else if (clazz.equals(OrganizationProduct.class)) {
            tableName = OrganizationProductRealmProxy.getTableName();
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            tableName = SubseasonTeamInstanceMappingRealmProxy.getTableName();
        } else if (clazz.equals(TeamTool.class)) {
            tableName = TeamToolRealmProxy.getTableName();
        } else if (clazz.equals(EmptyResponse.class)) {
            tableName = EmptyResponseRealmProxy.getTableName();
        } else if (clazz.equals(Subseason.class)) {
            tableName = SubseasonRealmProxy.getTableName();
        } else if (clazz.equals(TeamsCount.class)) {
            tableName = TeamsCountRealmProxy.getTableName();
        } else if (clazz.equals(Subseason2.class)) {
            tableName = Subseason2RealmProxy.getTableName();
        } else if (clazz.equals(Season2.class)) {
            tableName = Season2RealmProxy.getTableName();
        } else if (clazz.equals(UserTeam.class)) {
            tableName = UserTeamRealmProxy.getTableName();
        } else if (clazz.equals(StandingsElement.class)) {
            tableName = StandingsElementRealmProxy.getTableName();
        } else if (clazz.equals(UserContainer.class)) {
            tableName = UserContainerRealmProxy.getTableName();
        } else if (clazz.equals(PushSubscription.class)) {
            tableName = PushSubscriptionRealmProxy.getTableName();
        } else if (clazz.equals(EmailAddress.class)) {
            tableName = EmailAddressRealmProxy.getTableName();
        } else if (clazz.equals(Variable.class)) {
            tableName = VariableRealmProxy.getTableName();
        } else if (clazz.equals(UnapprovedItem.class)) {
            tableName = UnapprovedItemRealmProxy.getTableName();
        } else if (clazz.equals(TeamInstanceStream.class)) {
            tableName = TeamInstanceStreamRealmProxy.getTableName();
        } else if (clazz.equals(Position.class)) {
            tableName = PositionRealmProxy.getTableName();
        } else if (clazz.equals(League.class)) {
            tableName = LeagueRealmProxy.getTableName();
        } else if (clazz.equals(Location.class)) {
            tableName = LocationRealmProxy.getTableName();
        } else if (clazz.equals(TeamInstance.class)) {
            tableName = TeamInstanceRealmProxy.getTableName();
        } else if (clazz.equals(RealmString.class)) {
            tableName = RealmStringRealmProxy.getTableName();
        } else if (clazz.equals(User.class)) {
            tableName = UserRealmProxy.getTableName();
        } else if (clazz.equals(Stream.class)) {
            tableName = StreamRealmProxy.getTableName();
        } else if (clazz.equals(StreamTeam.class)) {
            tableName = StreamTeamRealmProxy.getTableName();
        } else if (clazz.equals(League2.class)) {
            tableName = League2RealmProxy.getTableName();
        } else if (clazz.equals(FeatureInstance.class)) {
            tableName = FeatureInstanceRealmProxy.getTableName();
        } else if (clazz.equals(Season.class)) {
            tableName = SeasonRealmProxy.getTableName();
        } else if (clazz.equals(Team.class)) {
            tableName = TeamRealmProxy.getTableName();
        } else if (clazz.equals(TeamPermissions.class)) {
            tableName = TeamPermissionsRealmProxy.getTableName();
        } else if (clazz.equals(Event.class)) {
            tableName = EventRealmProxy.getTableName();
        } else if (clazz.equals(MobileProductPayload.class)) {
            tableName = MobileProductPayloadRealmProxy.getTableName();
        } else if (clazz.equals(Sites.class)) {
            tableName = SitesRealmProxy.getTableName();
        } else if (clazz.equals(UserProfile.class)) {
            tableName = UserProfileRealmProxy.getTableName();
        } else {
            // Thrown for a class that passed checkClass but has no branch, which happens if a
            // class is in MODEL_CLASSES and was left out of this chain.
            throw getMissingProxyClassException(clazz);
        }
        return tableName;
    }

    /**
     * Builds a proxy object for clazz, passing the given ColumnInfo to the proxy's constructor,
     * and returns it typed as the model class E. The chain compares clazz itself, not an instance,
     * so E must be exactly one of the 41 model classes; a subclass of one falls through to the
     * exception.
     */
    @Override
    public <E extends RealmObject> E newInstance(Class<E> clazz, ColumnInfo columnInfo) {
        checkClass(clazz);

        // Declared unassigned; each branch constructs and assigns exactly one proxy, and the else
        // throws before any object is created.
        E obj;
        if (clazz.equals(Permissions.class)) {
            // clazz.cast checks at runtime that the new proxy is assignable to E. This succeeds
            // because each proxy is a subclass of its model class, the same relation copyOrUpdate
            // relies on when it calls getSuperclass. Otherwise the cast would throw
            // ClassCastException.
            obj = clazz.cast(new PermissionsRealmProxy(columnInfo));
        } else if (clazz.equals(Team2.class)) {
            obj = clazz.cast(new Team2RealmProxy(columnInfo));
        } else if (clazz.equals(Thumbnails.class)) {
            obj = clazz.cast(new ThumbnailsRealmProxy(columnInfo));
        } else if (clazz.equals(RosterPlayer.class)) {
            obj = clazz.cast(new RosterPlayerRealmProxy(columnInfo));
        } else if (clazz.equals(RealmInt.class)) {
            obj = clazz.cast(new RealmIntRealmProxy(columnInfo));
        } else if (clazz.equals(MobileProduct.class)) {
            obj = clazz.cast(new MobileProductRealmProxy(columnInfo));
        } else if (clazz.equals(ProfileImage.class)) {
            obj = clazz.cast(new ProfileImageRealmProxy(columnInfo));
        } else if (clazz.equals(StandingsModule.class)) {
            obj = clazz.cast(new StandingsModuleRealmProxy(columnInfo));
        } else if (clazz.equals(OrganizationProduct.class)) {
            obj = clazz.cast(new OrganizationProductRealmProxy(columnInfo));
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            obj = clazz.cast(new SubseasonTeamInstanceMappingRealmProxy(columnInfo));
        } else if (clazz.equals(TeamTool.class)) {
            obj = clazz.cast(new TeamToolRealmProxy(columnInfo));
        } else if (clazz.equals(EmptyResponse.class)) {
            obj = clazz.cast(new EmptyResponseRealmProxy(columnInfo));
        } else if (clazz.equals(Subseason.class)) {
            obj = clazz.cast(new SubseasonRealmProxy(columnInfo));
        } else if (clazz.equals(TeamsCount.class)) {
            obj = clazz.cast(new TeamsCountRealmProxy(columnInfo));
        } else if (clazz.equals(Subseason2.class)) {
            obj = clazz.cast(new Subseason2RealmProxy(columnInfo));
        } else if (clazz.equals(Season2.class)) {
            obj = clazz.cast(new Season2RealmProxy(columnInfo));
        } else if (clazz.equals(UserTeam.class)) {
            obj = clazz.cast(new UserTeamRealmProxy(columnInfo));
        } else if (clazz.equals(StandingsElement.class)) {
            obj = clazz.cast(new StandingsElementRealmProxy(columnInfo));
        } else if (clazz.equals(UserContainer.class)) {
            obj = clazz.cast(new UserContainerRealmProxy(columnInfo));
        } else if (clazz.equals(PushSubscription.class)) {
            obj = clazz.cast(new PushSubscriptionRealmProxy(columnInfo));
        } else if (clazz.equals(EmailAddress.class)) {
            obj = clazz.cast(new EmailAddressRealmProxy(columnInfo));
        } else if (clazz.equals(Variable.class)) {
            obj = clazz.cast(new VariableRealmProxy(columnInfo));
        } else if (clazz.equals(UnapprovedItem.class)) {
            obj = clazz.cast(new UnapprovedItemRealmProxy(columnInfo));
        } else if (clazz.equals(TeamInstanceStream.class)) {
            obj = clazz.cast(new TeamInstanceStreamRealmProxy(columnInfo));
        } else if (clazz.equals(Position.class)) {
            obj = clazz.cast(new PositionRealmProxy(columnInfo));
        } else if (clazz.equals(League.class)) {
            obj = clazz.cast(new LeagueRealmProxy(columnInfo));
        } else if (clazz.equals(Location.class)) {
            obj = clazz.cast(new LocationRealmProxy(columnInfo));
        } else if (clazz.equals(TeamInstance.class)) {
            obj = clazz.cast(new TeamInstanceRealmProxy(columnInfo));
        } else if (clazz.equals(RealmString.class)) {
            obj = clazz.cast(new RealmStringRealmProxy(columnInfo));
        } else if (clazz.equals(User.class)) {
            obj = clazz.cast(new UserRealmProxy(columnInfo));
        } else if (clazz.equals(Stream.class)) {
            obj = clazz.cast(new StreamRealmProxy(columnInfo));
        } else if (clazz.equals(StreamTeam.class)) {
            obj = clazz.cast(new StreamTeamRealmProxy(columnInfo));
        } else if (clazz.equals(League2.class)) {
            obj = clazz.cast(new League2RealmProxy(columnInfo));
        } else if (clazz.equals(FeatureInstance.class)) {
            obj = clazz.cast(new FeatureInstanceRealmProxy(columnInfo));
        } else if (clazz.equals(Season.class)) {
            obj = clazz.cast(new SeasonRealmProxy(columnInfo));
        } else if (clazz.equals(Team.class)) {
            obj = clazz.cast(new TeamRealmProxy(columnInfo));
        } else if (clazz.equals(TeamPermissions.class)) {
            obj = clazz.cast(new TeamPermissionsRealmProxy(columnInfo));
        } else if (clazz.equals(Event.class)) {
            obj = clazz.cast(new EventRealmProxy(columnInfo));
        } else if (clazz.equals(MobileProductPayload.class)) {
            obj = clazz.cast(new MobileProductPayloadRealmProxy(columnInfo));
        } else if (clazz.equals(Sites.class)) {
            obj = clazz.cast(new SitesRealmProxy(columnInfo));
        } else if (clazz.equals(UserProfile.class)) {
            obj = clazz.cast(new UserProfileRealmProxy(columnInfo));
        } else {
            // For an unmatched class no proxy is constructed; the exception is thrown before any
            // object exists.
            throw getMissingProxyClassException(clazz);
        }
        return obj;
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so every call yields the same
     * instance with the same 41 members.
     */
    @Override
    public Set<Class<? extends RealmObject>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj to the matching proxy's copyOrUpdate and returns the proxy's result cast to E. The
     * realm, the update flag and the cache are passed along unchanged. No checkClass call comes
     * before the dispatch here; the class is taken from obj itself.
     */
    @Override
    public <E extends RealmObject> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Starts as null, but both branches below assign it, so it is never null by the time the
        // chain runs. obj must not be null, since calling getClass on null throws
        // NullPointerException before any branch is tested.
        Class<E> clazz = null;
        // A proxy instance's runtime class is the generated subclass, so its superclass is the
        // model class: a TeamRealmProxy instance yields Team.class. A plain model instance is
        // already its own model class and is used as it is, so both kinds of input reach the same
        // branch.
        if (obj instanceof RealmObjectProxy) {
            clazz = (Class<E>) obj.getClass().getSuperclass();
        } else {
            clazz = (Class<E>) obj.getClass();
        }
        // Declared unassigned; each branch sets it from the proxy's result, and the else throws.
        E realmObj;
        // A cast such as (Permissions) obj cannot fail once clazz has matched, because obj is
        // either exactly that class or its proxy subclass.
        if (clazz.equals(Permissions.class)) {
            // The same map object is passed, so any entries the proxy adds remain visible to the
            // caller afterwards. The update flag is forwarded as given, and its effect is decided
            // inside the proxy.
            realmObj = clazz.cast(PermissionsRealmProxy.copyOrUpdate(realm, (Permissions) obj, update, cache));
        } else if (clazz.equals(Team2.class)) {
            realmObj = clazz.cast(Team2RealmProxy.copyOrUpdate(realm, (Team2) obj, update, cache));
        } else if (clazz.equals(Thumbnails.class)) {
            realmObj = clazz.cast(ThumbnailsRealmProxy.copyOrUpdate(realm, (Thumbnails) obj, update, cache));
        } else if (clazz.equals(RosterPlayer.class)) {
            realmObj = clazz.cast(RosterPlayerRealmProxy.copyOrUpdate(realm, (RosterPlayer) obj, update, cache));
        } else if (clazz.equals(RealmInt.class)) {
            realmObj = clazz.cast(RealmIntRealmProxy.copyOrUpdate(realm, (RealmInt) obj, update, cache));
        } else if (clazz.equals(MobileProduct.class)) {
            realmObj = clazz.cast(MobileProductRealmProxy.copyOrUpdate(realm, (MobileProduct) obj, update, cache));
        } else if (clazz.equals(ProfileImage.class)) {
            realmObj = clazz.cast(ProfileImageRealmProxy.copyOrUpdate(realm, (ProfileImage) obj, update, cache));
        } else if (clazz.equals(StandingsModule.class)) {
            realmObj = clazz.cast(StandingsModuleRealmProxy.copyOrUpdate(realm, (StandingsModule) obj, update, cache));
        } else if (clazz.equals(OrganizationProduct.class)) {
            realmObj = clazz.cast(OrganizationProductRealmProxy.copyOrUpdate(realm, (OrganizationProduct) obj, update, cache));
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            realmObj = clazz.cast(SubseasonTeamInstanceMappingRealmProxy.copyOrUpdate(realm, (SubseasonTeamInstanceMapping) obj, update, cache));
        } else if (clazz.equals(TeamTool.class)) {
            realmObj = clazz.cast(TeamToolRealmProxy.copyOrUpdate(realm, (TeamTool) obj, update, cache));
        } else if (clazz.equals(EmptyResponse.class)) {
            realmObj = clazz.cast(EmptyResponseRealmProxy.copyOrUpdate(realm, (EmptyResponse) obj, update, cache));
        } else if (clazz.equals(Subseason.class)) {
            realmObj = clazz.cast(SubseasonRealmProxy.copyOrUpdate(realm, (Subseason) obj, update, cache));
        } else if (clazz.equals(TeamsCount.class)) {
            realmObj = clazz.cast(TeamsCountRealmProxy.copyOrUpdate(realm, (TeamsCount) obj, update, cache));
        } else if (clazz.equals(Subseason2.class)) {
            realmObj = clazz.cast(Subseason2RealmProxy.copyOrUpdate(realm, (Subseason2) obj, update, cache));
        } else if (clazz.equals(Season2.class)) {
            realmObj = clazz.cast(Season2RealmProxy.copyOrUpdate(realm, (Season2) obj, update, cache));
        } else if (clazz.equals(UserTeam.class)) {
            realmObj = clazz.cast(UserTeamRealmProxy.copyOrUpdate(realm, (UserTeam) obj, update, cache));
        } else if (clazz.equals(StandingsElement.class)) {
            realmObj = clazz.cast(StandingsElementRealmProxy.copyOrUpdate(realm, (StandingsElement) obj, update, cache));
        } else if (clazz.equals(UserContainer.class)) {
            realmObj = clazz.cast(UserContainerRealmProxy.copyOrUpdate(realm, (UserContainer) obj, update, cache));
        } else if (clazz.equals(PushSubscription.class)) {
            realmObj = clazz.cast(PushSubscriptionRealmProxy.copyOrUpdate(realm, (PushSubscription) obj, update, cache));
        } else if (clazz.equals(EmailAddress.class)) {
            realmObj = clazz.cast(EmailAddressRealmProxy.copyOrUpdate(realm, (EmailAddress) obj, update, cache));
        } else if (clazz.equals(Variable.class)) {
            realmObj = clazz.cast(VariableRealmProxy.copyOrUpdate(realm, (Variable) obj, update, cache));
        } else if (clazz.equals(UnapprovedItem.class)) {
            realmObj = clazz.cast(UnapprovedItemRealmProxy.copyOrUpdate(realm, (UnapprovedItem) obj, update, cache));
        } else if (clazz.equals(TeamInstanceStream.class)) {
            realmObj = clazz.cast(TeamInstanceStreamRealmProxy.copyOrUpdate(realm, (TeamInstanceStream) obj, update, cache));
        } else if (clazz.equals(Position.class)) {
            realmObj = clazz.cast(PositionRealmProxy.copyOrUpdate(realm, (Position) obj, update, cache));
        } else if (clazz.equals(League.class)) {
            realmObj = clazz.cast(LeagueRealmProxy.copyOrUpdate(realm, (League) obj, update, cache));
        } else if (clazz.equals(Location.class)) {
            realmObj = clazz.cast(LocationRealmProxy.copyOrUpdate(realm, (Location) obj, update, cache));
        } else if (clazz.equals(TeamInstance.class)) {
            realmObj = clazz.cast(TeamInstanceRealmProxy.copyOrUpdate(realm, (TeamInstance) obj, update, cache));
        } else if (clazz.equals(RealmString.class)) {
            realmObj = clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        } else if (clazz.equals(User.class)) {
            realmObj = clazz.cast(UserRealmProxy.copyOrUpdate(realm, (User) obj, update, cache));
        } else if (clazz.equals(Stream.class)) {
            realmObj = clazz.cast(StreamRealmProxy.copyOrUpdate(realm, (Stream) obj, update, cache));
        } else if (clazz.equals(StreamTeam.class)) {
            realmObj = clazz.cast(StreamTeamRealmProxy.copyOrUpdate(realm, (StreamTeam) obj, update, cache));
        } else if (clazz.equals(League2.class)) {
            realmObj = clazz.cast(League2RealmProxy.copyOrUpdate(realm, (League2) obj, update, cache));
        } else if (clazz.equals(FeatureInstance.class)) {
            realmObj = clazz.cast(FeatureInstanceRealmProxy.copyOrUpdate(realm, (FeatureInstance) obj, update, cache));
        } else if (clazz.equals(Season.class)) {
            realmObj = clazz.cast(SeasonRealmProxy.copyOrUpdate(realm, (Season) obj, update, cache));
        } else if (clazz.equals(Team.class)) {
            realmObj = clazz.cast(TeamRealmProxy.copyOrUpdate(realm, (Team) obj, update, cache));
        } else if (clazz.equals(TeamPermissions.class)) {
            realmObj = clazz.cast(TeamPermissionsRealmProxy.copyOrUpdate(realm, (TeamPermissions) obj, update, cache));
        } else if (clazz.equals(Event.class)) {
            realmObj = clazz.cast(EventRealmProxy.copyOrUpdate(realm, (Event) obj, update, cache));
        } else if (clazz.equals(MobileProductPayload.class)) {
            realmObj = clazz.cast(MobileProductPayloadRealmProxy.copyOrUpdate(realm, (MobileProductPayload) obj, update, cache));
        } else if (clazz.equals(Sites.class)) {
            realmObj = clazz.cast(SitesRealmProxy.copyOrUpdate(realm, (Sites) obj, update, cache));
        } else if (clazz.equals(UserProfile.class)) {
            realmObj = clazz.cast(UserProfileRealmProxy.copyOrUpdate(realm, (UserProfile) obj, update, cache));
        } else {
            // Reached when the derived class matches no branch, for example a subclass of a model
            // class that is not itself a proxy. Since checkClass was not called here, this else is
            // the only rejection in this method.
            throw getMissingProxyClassException(clazz);
        }
        return realmObj;
    }

    /**
     * Produces an unmanaged copy of realmObject through its proxy's createDetachedCopy and returns
     * it as E. Every branch passes 0 in the argument just before maxDepth and forwards maxDepth
     * and cache unchanged.
     */
    @Override
    public <E extends RealmObject> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        // The class always comes from the superclass, without the proxy test used in copyOrUpdate,
        // so realmObject is expected to be a proxy instance. A Team2RealmProxy yields Team2.class.
        // A plain Team2 object would yield Team2's own superclass, which matches no branch unless
        // it is itself a model class.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        // Declared unassigned; the definite-assignment rule holds as in the other chains, because
        // every branch assigns it and the else throws.
        E unmanagedObject;
        // Each branch casts realmObject to the matched model type. This holds because a proxy
        // subclasses its model, and the copy the proxy returns is then checked against E by
        // clazz.cast.
        if (clazz.equals(Permissions.class)) {
            // The same cache map goes to the proxy, so any entries it records stay in the caller's
            // map after the call.
            unmanagedObject = clazz.cast(PermissionsRealmProxy.createDetachedCopy((Permissions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Team2.class)) {
            unmanagedObject = clazz.cast(Team2RealmProxy.createDetachedCopy((Team2) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Thumbnails.class)) {
            unmanagedObject = clazz.cast(ThumbnailsRealmProxy.createDetachedCopy((Thumbnails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RosterPlayer.class)) {
            unmanagedObject = clazz.cast(RosterPlayerRealmProxy.createDetachedCopy((RosterPlayer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmInt.class)) {
            unmanagedObject = clazz.cast(RealmIntRealmProxy.createDetachedCopy((RealmInt) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MobileProduct.class)) {
            unmanagedObject = clazz.cast(MobileProductRealmProxy.createDetachedCopy((MobileProduct) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ProfileImage.class)) {
            unmanagedObject = clazz.cast(ProfileImageRealmProxy.createDetachedCopy((ProfileImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StandingsModule.class)) {
            unmanagedObject = clazz.cast(StandingsModuleRealmProxy.createDetachedCopy((StandingsModule) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OrganizationProduct.class)) {
            unmanagedObject = clazz.cast(OrganizationProductRealmProxy.createDetachedCopy((OrganizationProduct) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubseasonTeamInstanceMapping.class)) {
            unmanagedObject = clazz.cast(SubseasonTeamInstanceMappingRealmProxy.createDetachedCopy((SubseasonTeamInstanceMapping) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TeamTool.class)) {
            unmanagedObject = clazz.cast(TeamToolRealmProxy.createDetachedCopy((TeamTool) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EmptyResponse.class)) {
            unmanagedObject = clazz.cast(EmptyResponseRealmProxy.createDetachedCopy((EmptyResponse) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Subseason.class)) {
            unmanagedObject = clazz.cast(SubseasonRealmProxy.createDetachedCopy((Subseason) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TeamsCount.class)) {
            unmanagedObject = clazz.cast(TeamsCountRealmProxy.createDetachedCopy((TeamsCount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Subseason2.class)) {
            unmanagedObject = clazz.cast(Subseason2RealmProxy.createDetachedCopy((Subseason2) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Season2.class)) {
            unmanagedObject = clazz.cast(Season2RealmProxy.createDetachedCopy((Season2) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserTeam.class)) {
            unmanagedObject = clazz.cast(UserTeamRealmProxy.createDetachedCopy((UserTeam) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StandingsElement.class)) {
            unmanagedObject = clazz.cast(StandingsElementRealmProxy.createDetachedCopy((StandingsElement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserContainer.class)) {
            unmanagedObject = clazz.cast(UserContainerRealmProxy.createDetachedCopy((UserContainer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PushSubscription.class)) {
            unmanagedObject = clazz.cast(PushSubscriptionRealmProxy.createDetachedCopy((PushSubscription) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EmailAddress.class)) {
            unmanagedObject = clazz.cast(EmailAddressRealmProxy.createDetachedCopy((EmailAddress) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Variable.class)) {
            unmanagedObject = clazz.cast(VariableRealmProxy.createDetachedCopy((Variable) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UnapprovedItem.class)) {
            unmanagedObject = clazz.cast(UnapprovedItemRealmProxy.createDetachedCopy((UnapprovedItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TeamInstanceStream.class)) {
            unmanagedObject = clazz.cast(TeamInstanceStreamRealmProxy.createDetachedCopy((TeamInstanceStream) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Position.class)) {
            unmanagedObject = clazz.cast(PositionRealmProxy.createDetachedCopy((Position) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(League.class)) {
            unmanagedObject = clazz.cast(LeagueRealmProxy.createDetachedCopy((League) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Location.class)) {
            unmanagedObject = clazz.cast(LocationRealmProxy.createDetachedCopy((Location) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TeamInstance.class)) {
            unmanagedObject = clazz.cast(TeamInstanceRealmProxy.createDetachedCopy((TeamInstance) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            unmanagedObject = clazz.cast(RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(User.class)) {
            unmanagedObject = clazz.cast(UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Stream.class)) {
            unmanagedObject = clazz.cast(StreamRealmProxy.createDetachedCopy((Stream) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StreamTeam.class)) {
            unmanagedObject = clazz.cast(StreamTeamRealmProxy.createDetachedCopy((StreamTeam) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(League2.class)) {
            unmanagedObject = clazz.cast(League2RealmProxy.createDetachedCopy((League2) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FeatureInstance.class)) {
            unmanagedObject = clazz.cast(FeatureInstanceRealmProxy.createDetachedCopy((FeatureInstance) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Season.class)) {
            unmanagedObject = clazz.cast(SeasonRealmProxy.createDetachedCopy((Season) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Team.class)) {
            unmanagedObject = clazz.cast(TeamRealmProxy.createDetachedCopy((Team) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TeamPermissions.class)) {
            unmanagedObject = clazz.cast(TeamPermissionsRealmProxy.createDetachedCopy((TeamPermissions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Event.class)) {
            unmanagedObject = clazz.cast(EventRealmProxy.createDetachedCopy((Event) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MobileProductPayload.class)) {
            unmanagedObject = clazz.cast(MobileProductPayloadRealmProxy.createDetachedCopy((MobileProductPayload) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Sites.class)) {
            unmanagedObject = clazz.cast(SitesRealmProxy.createDetachedCopy((Sites) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserProfile.class)) {
            unmanagedObject = clazz.cast(UserProfileRealmProxy.createDetachedCopy((UserProfile) realmObject, 0, maxDepth, cache));
        } else {
            // Thrown when the superclass matches no model class, for instance when realmObject is
            // not a proxy or belongs to a class outside this module.
            throw getMissingProxyClassException(clazz);
        }
        // The returned object comes wholly from the proxy; this method only picks the proxy and
        // casts the result.
        return unmanagedObject;
    }
}
