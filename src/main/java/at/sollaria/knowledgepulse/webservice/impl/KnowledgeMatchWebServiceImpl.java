/*
 * Client for the quiz-match REST service. It reads and writes user profiles, matches, invitations,
 * turns, courses, avatars, rankings, opponent lists and profile pictures. Most methods take the
 * active server URL, build a path with Resources, add query parameters with Filter, and run one
 * GET, POST, PUT or DELETE request object through appMgr. They then turn the response text into
 * domain objects with KpJsonParser, or build the request body with KpJsonSerializer first. The
 * server URL is read from settingsManager on each such call, so a changed setting applies to the
 * next request. JSON failures on either side are rethrown as KPUnspecifiedServerErrorException.
 */
package at.sollaria.knowledgepulse.webservice.impl;

import android.content.Context;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper;
import at.sollaria.knowledgepulse.common.Avatar;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.common.PublicUserProfile;
import at.sollaria.knowledgepulse.common.RankEntry;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.helpers.AssertHelper;
import at.sollaria.knowledgepulse.helpers.Base64;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.parsing.KpJsonParser;
import at.sollaria.knowledgepulse.parsing.KpJsonSerializer;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPUnspecifiedServerErrorException;
import at.sollaria.knowledgepulse.webservice.interfaces.KnowledgeMatchWebService;
import at.sollaria.knowledgepulse.webservice.requests.impl.WSDeleteRequestImpl;
import at.sollaria.knowledgepulse.webservice.requests.impl.WSGetRequestImpl;
import at.sollaria.knowledgepulse.webservice.requests.impl.WSPostRequestImpl;
import at.sollaria.knowledgepulse.webservice.requests.impl.WSPutRequestImpl;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest.ContentType;
import at.sollaria.knowledgepulse.webservice.requests.interfaces.WSRequest.ResponseFormat;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

public class KnowledgeMatchWebServiceImpl implements KnowledgeMatchWebService {
	/**
	 * Goes between the server URL and each resource path, so for a server URL S the Matches
	 * resource becomes S + "/KnowledgePulse/ws/rest/client/3.0/matches".
	 */
	private static final String PATH_CLIENT_WS = "/KnowledgePulse/ws/rest/client/3.0";

	/**
	 * Relative REST paths. The second constructor value must equal the number of %s placeholders
	 * in the path, because getUri checks the argument count against it before formatting.
	 */
	private enum Resources {
		Matches(                             "/matches", 0),
		Match(                           "/matches/%s", 1),
		MatchInvitation(      "/matches/%s/invitation", 1),
		Invitation(                     "/invitations/%s", 1),
		Status(                "/matches/%s/status", 1),
		Moves(                   "/matches/%s/moves", 1),
		Move(                             "/moves/%s", 1),
		UserId(                                                     "/userid", 0),
		AuthTokenPassword(                 "/auth/token/password", 0),
		Profile(                   "/users/%s/profile", 1),
		Course(                             "/courses/%s", 1),
		MatchIds(                                                 "/matchids", 0),
		Avatars(                                                   "/avatars", 0),
		Avatar(                         "/avatars/%s", 1),
		UserPicture(                "/users/%s/picture", 1),
		UserAvatar(                 "/users/%s/avatar", 1),
		UserRankings(           "/users/%s/rankings", 1),
		Opponents(               "/users/%s/opponents", 1),
		;

		private Resources(String relPath, int argLen) {
			mRelPath = relPath;
			mArgLen = argLen;
		}

		/**
		 * Builds the absolute URI by concatenating server URL, client prefix and the formatted
		 * path. For example, Match with argument "42" yields S + prefix + "/matches/42". A wrong
		 * argument count throws IllegalArgumentException. A string that URI cannot parse prints
		 * the stack trace and returns null instead of throwing.
		 */
		public URI getUri(String serverUrl, String... args) {
			if (args.length != mArgLen) {
				throw new IllegalArgumentException("Invalid number of arguments! " + name() + " requires " + mArgLen + " Parameters to build a URI!");
			}

			try {
				// The cast hands the String array over as the varargs array itself, so each
				// element fills one %s in order. Arguments are inserted exactly as given.
				return new URI(serverUrl + PATH_CLIENT_WS + String.format(mRelPath, (Object[]) args));
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}

		private final String mRelPath;
		private final int mArgLen;
	}

	/**
	 * Query-string fragments appended to a resource URI. As in Resources, the count must match the
	 * %s placeholders. Some entries carry several fixed parameters in one fragment.
	 */
	private static enum Filter {
		USER_ID(                        "userId=%s"                            , 1),
		CREATED_AFTER(            "createdAfter=%s"                            , 1),
		EDITED_AFTER(              "editedAfter=%s"                            , 1),
		PROJECTION_PUBLIC(         "projection=public"                         , 0),
		PROJECTION_SUMMARY(        "projection=summary"                        , 0),
		COURSE_ID(                  "courseId=%s"                              , 1),
		ROUND(                         "round=%s"                              , 1),
		TOP_AND_LIMIT(        "top=%s&limit=%s"                                , 2),
		PREVIOUS_IDS(         "sortBy=recently&filter=previous&projection=id"     , 0),
		PREVIOUS_PROFILES(
									"sortBy=recently&filter=previous&projection=public", 0),
		SUBSCRIBED_IDS(      "sortBy=recently&filter=subscribed&projection=id"     , 0),
		SUBSCRIBED_PROFILES(
									"sortBy=recently&filter=subscribed&projection=public", 0),
		INVITATION_ID_AND_UID("invitationId=%s&invitationUid=%s"               , 2),
		USER2_ID_AND_UID(            "user2Id=%s&uid=%s"                       , 2),
		;

		private final String mParamString;
		private final int mArgLen;

		private Filter(String paramString, int argLen) {
			mParamString = paramString;
			mArgLen = argLen;
		}

		/**
		 * Returns a new URI with this fragment appended; the base URI is left unchanged, so calls
		 * can be chained to add several filters.
		 */
		public URI of(URI baseUri, String... args) {
			if (args.length != mArgLen) {
				throw new IllegalArgumentException("Invalid number of arguments! " + name() + " requires " + mArgLen + " Parameters to build a URI!");
			}

			String uri = baseUri.toString();

			// The first parameter needs "?" and later ones need "&". For example, Matches plus
			// CREATED_AFTER "100" gives ".../matches?createdAfter=100", and then USER_ID "7" gives
			// "...?createdAfter=100&userId=7".
			uri += baseUri.getQuery() != null ? "&" : "?";

			uri += String.format(mParamString, (Object[]) args);

			try {
				return new URI(uri);
			} catch ( URISyntaxException e ) {
				// Unlike Resources.getUri, a parse failure here returns null without printing
				// anything.
				return null;
			}
		}

	}

	/**
	 * Resolved from Koin in the constructor; not used by any method shown here.
	 */
	private final ContextConstantsHelper contextConstantsHelper;
	/**
	 * Passed to every request object; each request runs through it.
	 */
	private final KnowledgePulseAppManager appMgr;
	/**
	 * Source of the active server URL, queried on each call that builds a URI from Resources.
	 */
	private final SettingsManager settingsManager;

	/**
	 * The context's application must be a KnowledgePulseApplication, or the cast throws
	 * ClassCastException. Koin must already be started, because both helpers are fetched from its
	 * global container here.
	 */
	public KnowledgeMatchWebServiceImpl(Context context) {
		appMgr = ((KnowledgePulseApplication) context.getApplicationContext()).getKnowledgePulseAppManager();
		contextConstantsHelper = KoinJavaComponent.get(ContextConstantsHelper.class);
		settingsManager = KoinJavaComponent.get(SettingsManager.class);
	}

	@Override
	public long getCurrentUserId() throws KPBaseException {
		// UserId takes no path arguments, so getUri is called with the server URL alone.
		URI uri = Resources.UserId.getUri(settingsManager.getActiveServerUrl());
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseCurrentUserId(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public PrivateUserProfile getMyUserProfile(long userId) throws KPBaseException {
		// Concatenating with "" turns the long into its decimal string for the %s in
		// "/users/%s/profile".
		URI uri = Resources.Profile.getUri(settingsManager.getActiveServerUrl(), "" + userId);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.INSTANCE.parsePrivateProfile(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	/**
	 * summaryOnly is passed straight to the serializer. The user id for the path comes from the
	 * profile object, not from a separate argument.
	 */
	@Override
	public boolean setMyUserProfile(PrivateUserProfile myProfile, boolean summaryOnly) throws KPBaseException {
		URI uri = Resources.Profile.getUri(settingsManager.getActiveServerUrl(), myProfile.getUserId().toString());
		String content;
		try {
			content = KpJsonSerializer.serializeProfile(myProfile, summaryOnly);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException("Could not serialize profile: " + e.getMessage());
		}
		// Logs any failure from the PUT and rethrows the same exception. Java's precise rethrow
		// lets this compile under "throws KPBaseException", since only that type or unchecked
		// exceptions can reach here.
		try {
			new WSPutRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// The result is true whenever the PUT returned. Failures come out as exceptions, never as
		// false.
		return true;
	}

	@Override
	public PublicUserProfile getPublicUserProfile(long userId) throws KPBaseException {
		// Same path as getMyUserProfile. Only the projection=public query and the parser differ.
		URI uri = Resources.Profile.getUri(settingsManager.getActiveServerUrl(), "" + userId);
		uri = Filter.PROJECTION_PUBLIC.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.INSTANCE.parsePublicProfile(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public Match createMatch(Match match) throws KPBaseException {
		URI uri = Resources.Matches.getUri(settingsManager.getActiveServerUrl());
		String content;
		try {
			content = KpJsonSerializer.serializeMatch(match);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException("Could not serialize match: " + e.getMessage());
		}
		String data = new WSPostRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
		try {
			return KpJsonParser.parseMatch(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public List<Match> getMatchesSince(long userId, long createdAfter) throws KPBaseException {
		URI uri = Resources.Matches.getUri(settingsManager.getActiveServerUrl());
		// Filter order fixes the query order: "?createdAfter=<t>&userId=<id>".
		uri = Filter.CREATED_AFTER.of(uri, "" + createdAfter);
		uri = Filter.USER_ID.of(uri, "" + userId);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		List<Match> matches;
		try {
			matches = KpJsonParser.parseMatches(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
		// Checks that the parser produced a list, even an empty one, before it is returned.
		AssertHelper.assertNotNull("MatchList must not be null (at least an empty list)", matches);
		return matches;
	}

	@Override
	public Match getMatch(long matchId) throws KPBaseException {
		URI uri = Resources.Match.getUri(settingsManager.getActiveServerUrl(), matchId + "");
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseMatch(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public Match getMatch(long matchId, long invitationId, String invitationUid) throws KPBaseException {
		URI uri = Resources.Match.getUri(settingsManager.getActiveServerUrl(), matchId + "");
		uri = Filter.INVITATION_ID_AND_UID.of(uri, Long.toString(invitationId), invitationUid);

		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseMatch(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public void acceptInvitation(Invitation invitation, long readerId) throws KPBaseException {
		URI uri = Resources.Match.getUri(settingsManager.getActiveServerUrl(), Long.toString(invitation.getMatchId()));
		uri = Filter.USER2_ID_AND_UID.of(uri, Long.toString(readerId), invitation.getUid());

		new WSPostRequestImpl(uri, null, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
	}

	@Override
	public boolean setMatchStatus(long matchId, short matchStatus) throws KPBaseException {
		URI uri = Resources.Status.getUri(settingsManager.getActiveServerUrl(), "" + matchId);
		String content;
		try {
			content = KpJsonSerializer.serializeMatchStatus(matchId, matchStatus);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException("Could not serialize matchStatus: " + e.getMessage());
		}
		new WSPutRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
		return true;
	}

	@Override
	public List<Turn> getTurns(long matchId, int round) throws KPBaseException {
		URI uri = Resources.Moves.getUri(settingsManager.getActiveServerUrl(), "" + matchId);
		// The int round is widened to long only to format it, giving "?round=<n>".
		uri = Filter.ROUND.of(uri, Long.toString(round));

		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseMoves(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	/**
	 * Same moves path without a round filter, and the same move parser.
	 */
	@Override
	public List<Turn> getTurns(long matchId) throws KPBaseException {
		URI uri = Resources.Moves.getUri(settingsManager.getActiveServerUrl(), "" + matchId);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseMoves(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public boolean submitTurn(Turn turn) throws KPBaseException {
		URI uri = Resources.Move.getUri(settingsManager.getActiveServerUrl(), turn.getTurnId().toString());
		String content;
		try {
			content = KpJsonSerializer.serializeTurn(turn);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException("Could not serialize turn: " + e.getMessage());
		}
		new WSPutRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
		return true;
	}

	@Override
	public Course getCourseSummaryData(long courseId) throws KPBaseException {
		URI uri = Resources.Course.getUri(settingsManager.getActiveServerUrl(), "" + courseId);
		uri = Filter.PROJECTION_SUMMARY.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseCourseSummary(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public long[] getMatchIdsChangedAfter(long userId, long timestamp) throws KPBaseException {
		URI uri = Resources.MatchIds.getUri(settingsManager.getActiveServerUrl());
		uri = Filter.USER_ID.of(uri, Long.toString(userId));
		uri = Filter.EDITED_AFTER.of(uri, Long.toString(timestamp));
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseMatchIds(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public List<Avatar> getAvatars() throws KPBaseException {
		URI uri = Resources.Avatars.getUri(settingsManager.getActiveServerUrl());
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();

		List<Avatar> avatars = new ArrayList<Avatar>(0);

		try {
			avatars = KpJsonParser.parseAvatars(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}

		return avatars;
	}

	@Override
	public Avatar getAvatar(long avatarId) throws KPBaseException {
		// Single avatar by id; parsing goes through the KpJsonParser.INSTANCE object, as in the
		// profile methods.
		URI uri = Resources.Avatar.getUri(settingsManager.getActiveServerUrl(), Long.toString(avatarId));
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.INSTANCE.parseAvatar(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public void setAvatar(long userId, Avatar avatar) throws KPBaseException {
		URI uri = Resources.UserAvatar.getUri(settingsManager.getActiveServerUrl(), Long.toString(userId));
		String content;
		try {
			content = KpJsonSerializer.serializeAvatar(avatar);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException("Could not serialize avatar: " + e.getMessage());
		}
		new WSPutRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
	}

	@Override
	public List<RankEntry> getRankings(long courseId, int m, int n) throws KPBaseException {
		// Precondition n >= m, checked before any request. For example, m=3 and n=10 pass and
		// produce "?top=3&limit=10", while m=10 and n=3 fail the assertion.
		AssertHelper.assertTrue("The limit of results to yield must be greater or equal than the number of top results", n >= m);

		URI uri = Resources.UserRankings.getUri(settingsManager.getActiveServerUrl(), Long.toString(courseId));
		uri = Filter.TOP_AND_LIMIT.of(uri, Integer.toString(m), Integer.toString(n));
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();

		List<RankEntry> rankings = new ArrayList<>(0);

		try {
			rankings = KpJsonParser.parseRankings(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}

		return rankings;
	}

	@Override
	public Invitation getInvitationByMatchId(long matchId) throws KPBaseException {
		// Looks the invitation up through its match ("/matches/<id>/invitation") with no
		// projection parameter.
		URI uri = Resources.MatchInvitation.getUri(settingsManager.getActiveServerUrl(), Long.toString(matchId));
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseInvitation(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public Invitation getInvitation(long invitationId) throws KPBaseException {
		// Looks the invitation up by its own id and adds projection=public, unlike
		// getInvitationByMatchId.
		URI uri = Resources.Invitation.getUri(settingsManager.getActiveServerUrl(), Long.toString(invitationId));
		uri = Filter.PROJECTION_PUBLIC.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseInvitation(data);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public long[] getPreviousOpponentIds(long userId, long courseId) throws KPBaseException {
		URI uri = Resources.Opponents.getUri(settingsManager.getActiveServerUrl(), Long.toString(userId));
		uri = Filter.COURSE_ID.of(uri, Long.toString(courseId));
		uri = Filter.PREVIOUS_IDS.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseIds(data);
		} catch (JSONException e) {
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public List<? extends PublicUserProfile> getPreviousOpponentProfiles(long userId, long courseId)
	        throws KPBaseException {
		URI uri = Resources.Opponents.getUri(settingsManager.getActiveServerUrl(), Long.toString(userId));
		uri = Filter.COURSE_ID.of(uri, Long.toString(courseId));
		uri = Filter.PREVIOUS_PROFILES.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseProfiles(data);
		} catch (JSONException e) {
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public long[] getCourseSubscriberOpponentIds(long userId, long courseId) throws KPBaseException {
		URI uri = Resources.Opponents.getUri(settingsManager.getActiveServerUrl(), Long.toString(userId));
		uri = Filter.COURSE_ID.of(uri, Long.toString(courseId));
		uri = Filter.SUBSCRIBED_IDS.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseIds(data);
		} catch (JSONException e) {
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public List<? extends PublicUserProfile> getCourseSubscriberOpponentProfiles(long userId, long courseId)
	        throws KPBaseException {
		URI uri = Resources.Opponents.getUri(settingsManager.getActiveServerUrl(), Long.toString(userId));
		uri = Filter.COURSE_ID.of(uri, Long.toString(courseId));
		uri = Filter.SUBSCRIBED_PROFILES.of(uri);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
		try {
			return KpJsonParser.parseProfiles(data);
		} catch (JSONException e) {
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}
	}

	@Override
	public byte[] getUserProfilePicture(long userId) throws KPBaseException {
		URI uri = Resources.UserPicture.getUri(settingsManager.getActiveServerUrl(), "" + userId);
		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.IMAGE_ANY).execute();
		try {
			return Base64.decode(data);
		} catch (IOException e) {
			throw new KPBaseException(e.getMessage());
		}
	}

	@Override
	public void deleteUserProfilePicture(long userId) throws KPBaseException {
		URI uri = Resources.UserPicture.getUri(settingsManager.getActiveServerUrl(), "" + userId);
		new WSDeleteRequestImpl(uri, appMgr, ResponseFormat.JSON).execute();
	}

	@Override
    public byte[] getPictureByUrl(String url) throws KPBaseException {
		URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			throw new KPUnspecifiedServerErrorException(e.getMessage());
		}

		String data = new WSGetRequestImpl(uri, appMgr, ResponseFormat.IMAGE_ANY).execute();
		try {
			return Base64.decode(data);
		} catch (IOException e) {
			throw new KPBaseException(e.getMessage());
		}
    }

	@Override
	public void uploadUserProfilePicture(long userId, byte[] data, String fileName, String mimeType)
	        throws KPBaseException {
		URI uri = Resources.UserPicture.getUri(settingsManager.getActiveServerUrl(), "" + userId);
		String content;
		try {
			content = KpJsonSerializer.serializeUserProfilePicture(data, fileName, mimeType);
		} catch (JSONException e) {
			throw new KPUnspecifiedServerErrorException("Could not serialize profile image: " + e.getMessage());
		}
		new WSPutRequestImpl(uri, content, appMgr, ResponseFormat.JSON, ContentType.JSON).execute();
	}
}
