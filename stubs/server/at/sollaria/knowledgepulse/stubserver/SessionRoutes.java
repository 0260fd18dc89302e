// Stand-in for the learning platform's server (not the real product): server info, client support,
// password policy, login, registration, tokens, profiles, avatars, pictures, devices and skins.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import at.sollaria.knowledgepulse.stubserver.ServerState.Account;
import at.sollaria.knowledgepulse.stubserver.StubServer.Call;

final class SessionRoutes {
    private static final Pattern NICKNAME = Pattern.compile("[a-zA-Z0-9_\\-.@]{3,32}");
    private final ServerState state;

    SessionRoutes(ServerState state) {
        this.state = state;
    }

    boolean handle(Call c) throws IOException {
        if (c.path.equals("/KnowledgePulse/client/site")) {
            c.status(200, "text/html; charset=utf-8", "<html><body><h1>" + Xml.esc(c.q("type")) + "</h1><p>"
                    + Xml.esc(ServerState.str(state.serverInfo, "buildName")) + "</p></body></html>");
            return true;
        }
        if (c.path.startsWith("/stub/files/")) {
            String name = c.path.substring("/stub/files/".length());
            if (name.contains("..") || !Files.exists(state.dataDir.resolve("media").resolve(name))) return false;
            c.send(200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                    Files.readAllBytes(state.dataDir.resolve("media").resolve(name)));
            return true;
        }
        String p = c.under(StubServer.CLIENT);
        if (p == null) return false;
        String[] s = p.split("/");
        switch (p) {
            case "serverInfo":
                c.json(serverInfo());
                return true;
            case "ping":
                c.ok();
                return true;
            case "meta/clientSupportInfo":
                c.json(clientSupport(c.q("clientVersion"), c.q("lang")));
                return true;
            case "passwords/policy":
                c.json(passwordPolicy(c.q("lang")));
                return true;
            case "passwords/strength":
                passwordStrength(c);
                return true;
            case "auth/token/password":
                login(c);
                return true;
            case "auth/logout":
                logout(c);
                return true;
            case "authentication/reset":
                resetPassword(c);
                return true;
            case "user/register":
                register(c);
                return true;
            case "user/registerSocial":
                registerSocial(c);
                return true;
            case "emailVerification":
                verifyEmail(c);
                return true;
            default:
        }
        if (p.startsWith("auth/token/oidc-") && c.method.equals("POST")) {
            swapOidcToken(c, p.substring("auth/token/oidc-".length()));
            return true;
        }
        if (s[0].equals("skins") && s.length == 2) {
            skin(c, Long.parseLong(s[1]));
            return true;
        }
        Account me = c.user(state);
        boolean mine = s[0].equals("userid") || s[0].equals("avatars") || p.equals("devices/registrationToken")
                || (s[0].equals("users") && s.length == 3 && (s[2].equals("profile") || s[2].equals("avatar") || s[2].equals("picture")));
        if (!mine) return false;
        if (me == null) {
            c.unauthorized();
            return true;
        }
        if (s[0].equals("userid")) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", me.userId);
            c.json(o);
        } else if (p.equals("devices/registrationToken")) {
            registerDevice(c, me);
        } else if (s[0].equals("avatars")) {
            if (s.length == 1) {
                JsonArray all = new JsonArray();
                for (long id : state.avatars.keySet()) all.add(avatar(id));
                c.json(all);
            } else if (state.avatars.containsKey(Long.parseLong(s[1]))) {
                c.json(avatar(Long.parseLong(s[1])));
            } else {
                c.error(404, 3, "ObjectNotFound", "no avatar " + s[1]);
            }
        } else {
            Account user = state.accounts.get(Long.parseLong(s[1]));
            if (user == null) {
                c.error(404, 3, "ObjectNotFound", "no user " + s[1]);
            } else if (s[2].equals("profile")) {
                profile(c, me, user);
            } else if (s[2].equals("avatar")) {
                userAvatar(c, me, user);
            } else {
                picture(c, me, user);
            }
        }
        return true;
    }

    JsonObject serverInfo() {
        JsonObject info = state.serverInfo.deepCopy();
        info.addProperty("serverUrl", state.baseUrl);
        return info;
    }

    /** Compares the app's version (digits before any suffix such as "-b1") with the supported range. */
    private JsonObject clientSupport(String clientVersion, String lang) {
        JsonObject rules = state.clientSupport;
        int version = versionNumber(clientVersion == null ? "" : clientVersion);
        String status;
        if (version >= versionNumber(rules.get("fullySupportedFrom").getAsString())) {
            status = "FULLY_SUPPORTED";
        } else if (version >= versionNumber(rules.get("stillSupportedFrom").getAsString())) {
            status = "STILL_SUPPORTED";
        } else {
            status = "NOT_SUPPORTED";
        }
        JsonObject texts = rules.getAsJsonObject("texts");
        String locale = lang != null && texts.has(lang) ? lang : "en";
        JsonObject o = new JsonObject();
        o.addProperty("supportStatus", status);
        o.addProperty("locale", locale);
        o.addProperty("text", texts.getAsJsonObject(locale).get(status).getAsString());
        o.addProperty("knownNewerVersion", version < versionNumber(rules.get("newestVersion").getAsString()));
        if (status.equals("STILL_SUPPORTED")) {
            o.addProperty("graceBeg", rules.get("graceBeg").getAsLong());
            o.addProperty("graceEnd", rules.get("graceEnd").getAsLong());
        }
        o.addProperty("message", "");
        return o;
    }

    private static int versionNumber(String version) {
        String[] parts = version.split("[^0-9.]", 2)[0].split("\\.");
        int n = 0;
        for (int i = 0; i < 3; i++) {
            n = n * 1000 + (i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0);
        }
        return n;
    }

    private JsonObject passwordPolicy(String lang) {
        JsonObject texts = state.passwordPolicy.getAsJsonObject("texts");
        String locale = lang != null && texts.has(lang) ? lang : "en";
        JsonObject o = new JsonObject();
        o.addProperty("passwordPolicy", state.passwordPolicy.get("passwordPolicy").getAsString());
        o.addProperty("locale", locale);
        o.addProperty("text", texts.get(locale).getAsString());
        o.addProperty("message", "");
        return o;
    }

    boolean strongEnough(String password) {
        return password.length() >= state.passwordPolicy.get("minLength").getAsInt()
                && password.chars().anyMatch(Character::isLetter) && password.chars().anyMatch(Character::isDigit);
    }

    private void passwordStrength(Call c) {
        JsonElement body = c.bodyJson();
        String password = body.isJsonPrimitive() ? body.getAsString() : c.bodyText();
        JsonObject o = new JsonObject();
        o.addProperty("passwordPolicy", state.passwordPolicy.get("passwordPolicy").getAsString());
        o.addProperty("sufficient", strongEnough(password));
        o.addProperty("message", "");
        c.json(o);
    }

    private void login(Call c) {
        JsonObject body = c.bodyJson().getAsJsonObject();
        Account account = state.accountByName(ServerState.str(body, "username"));
        if (account == null || !account.passwordSha1.equals(ServerState.sha1(ServerState.str(body, "password")))) {
            c.error(401, 1, "AuthenticationFailed", "wrong user name or password");
            return;
        }
        String client = body.has("client") ? body.get("client").getAsString() : "android";
        ServerState.Session session = state.newSession(account, client);
        JsonObject o = new JsonObject();
        o.addProperty("client", client);
        o.addProperty("expirationDate", session.expires);
        o.addProperty("serverName", state.baseUrl);
        o.addProperty("token", session.token);
        o.addProperty("isSuccess", true);
        o.addProperty("errorMessage", "");
        o.addProperty("message", "");
        c.json(o);
    }

    private void logout(Call c) {
        if (c.user(state) == null) {
            c.unauthorized();
            return;
        }
        state.sessions.remove(c.header("X-Auth-Token").split(":")[4]);
        c.noContent();
    }

    private void resetPassword(Call c) {
        Account account = state.accountByName(c.q("userName") == null ? "" : c.q("userName"));
        if (account == null) {
            c.error(3, "ObjectNotFound", "unknown user");
            return;
        }
        // A new password would be mailed; the stand-in mails nothing and keeps the old one.
        c.ok();
    }

    private boolean registrationAllowed() {
        JsonElement enabled = state.serverInfo.get("webServiceRegistrationEnabled");
        return enabled != null && enabled.getAsBoolean() && !state.serverInfo.get("orgExpired").getAsBoolean();
    }

    private void register(Call c) {
        String name = c.q("userName");
        String password = c.q("password");
        String mail = c.q("eMail");
        if (!registrationAllowed()) {
            c.error(21, "WebserviceRegistrationDisabled", "registration is disabled");
        } else if (name == null || password == null || mail == null) {
            c.error(18, "MissingArgument", "userName, password and eMail are required");
        } else if (name.length() < 3 || !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !password.matches("[0-9a-f]{40}")) {
            c.error(19, "FailedValidationUser", "invalid user name, e-mail or password");
        } else if (state.accountByName(name) != null) {
            c.error(4, "ObjectAlreadyExists", "user name taken");
        } else if (state.accountByName(mail) != null) {
            c.error(16, "EmailAlreadyUsed", "e-mail already used");
        } else {
            // the platform mails the new user a verification link; logging in does not wait for it
            state.newAccount(name, password, mail).verified = false;
            c.ok();
        }
    }

    private void registerSocial(Call c) {
        String name = c.q("userName");
        String provider = c.q("socialLoginProvider");
        boolean offered = false;
        for (JsonElement e : state.serverInfo.getAsJsonArray("socialLoginProviders")) {
            offered |= ServerState.str(e.getAsJsonObject(), "provider").equals(provider);
        }
        if (name == null || name.isEmpty() || c.q("sha") == null || c.q("sha").isEmpty()) {
            c.error(18, "MissingArgument", "userName and sha are required");
            return;
        }
        if (!offered) {
            c.error(22, "ProhibitedAccess", "provider not offered: " + provider);
            return;
        }
        Account account = state.accountByName(name);
        if (account != null && !provider.equals(account.socialProvider)) {
            c.error(4, "ObjectAlreadyExists", "user name taken");
            return;
        }
        String password = UUID.randomUUID().toString();
        if (account == null) {
            account = state.newAccount(name, "", c.q("eMail") == null ? name : c.q("eMail"));
            account.firstName = c.q("firstName") == null ? "" : c.q("firstName");
            account.lastName = c.q("lastName") == null ? "" : c.q("lastName");
            account.socialProvider = provider;
            account.nickname = displayName(account);
        }
        account.passwordSha1 = ServerState.sha1(password);
        JsonObject o = new JsonObject();
        o.addProperty("password", password);
        c.json(o);
    }

    private void swapOidcToken(Call c, String registrationId) {
        JsonObject body = c.bodyJson().getAsJsonObject();
        JsonObject user = state.providerTokens.get(ServerState.str(body, "token"));
        if (user == null || !user.get("registrationId").getAsString().equalsIgnoreCase(registrationId)) {
            c.error(1, "AuthenticationFailed", "token not issued by provider " + registrationId);
            return;
        }
        String provider = "OIDC-" + user.get("registrationId").getAsString();
        String name = user.get("preferred_username").getAsString();
        Account account = state.accountByName(name);
        boolean created = account == null;
        if (created) {
            account = state.newAccount(name, "", user.get("email").getAsString());
            account.firstName = user.get("given_name").getAsString();
            account.lastName = user.get("family_name").getAsString();
            account.socialProvider = provider;
            account.nickname = displayName(account);
        } else if (!provider.equals(account.socialProvider)) {
            c.error(4, "ObjectAlreadyExists", "user name taken");
            return;
        }
        String client = body.has("client") ? body.get("client").getAsString() : "android";
        ServerState.Session session = state.newSession(account, client);
        JsonObject o = new JsonObject();
        o.addProperty("username", account.userName);
        o.addProperty("userId", account.userId);
        o.addProperty("userCreated", created);
        o.addProperty("client", client);
        o.addProperty("expirationDate", session.expires);
        o.addProperty("serverName", state.baseUrl);
        o.addProperty("token", session.token);
        c.json(o);
    }

    private void verifyEmail(Call c) {
        Account account = state.accounts.get(c.qLong("userid", -1));
        if (account == null || !account.verificationUid.equals(c.q("uid"))) {
            c.error(3, "ObjectNotFound", "unknown verification link");
            return;
        }
        account.verified = true;
        c.noContent();
    }

    private void registerDevice(Call c, Account me) {
        JsonElement body = c.bodyJson();
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && !me.deviceTokens.contains(e.getValue().getAsString())) {
                    me.deviceTokens.add(e.getValue().getAsString());
                }
            }
        } else if (body.isJsonPrimitive()) {
            me.deviceTokens.add(body.getAsString());
        }
        c.ok();
    }

    private void skin(Call c, long id) {
        JsonObject skin = state.skins.get(id);
        if (skin == null) {
            c.error(404, 3, "ObjectNotFound", "no skin " + id);
            return;
        }
        c.json(skin);
    }

    static String displayName(Account a) {
        String full = (a.firstName + " " + a.lastName).trim();
        return full.isEmpty() ? a.userName : full;
    }

    JsonObject publicProfile(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("displayName", displayName(a));
        o.addProperty("nickname", a.nickname);
        JsonArray links = new JsonArray();
        if (a.avatarId != null) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("rel", "avatar");
            avatar.addProperty("href", state.baseUrl + StubServer.CLIENT + "avatars/" + a.avatarId);
            links.add(avatar);
        }
        if (a.picture != null) {
            JsonObject picture = new JsonObject();
            picture.addProperty("rel", "picture");
            picture.addProperty("href", state.baseUrl + StubServer.CLIENT + "users/" + a.userId + "/picture");
            links.add(picture);
        }
        o.add("_links", links);
        return o;
    }

    private void profile(Call c, Account me, Account user) {
        if (c.method.equals("GET")) {
            JsonObject o = publicProfile(user);
            if (!"public".equals(c.q("projection")) && user == me) {
                o.addProperty("firstName", me.firstName);
                o.addProperty("lastName", me.lastName);
                o.addProperty("enableMatch", me.enableMatch);
                o.addProperty("auxData", me.auxData);
            }
            c.json(o);
            return;
        }
        if (user != me) {
            c.error(403, 22, "ProhibitedAccess", "not your profile");
            return;
        }
        JsonObject body = c.bodyJson().getAsJsonObject();
        String nickname = body.has("nickname") && !body.get("nickname").isJsonNull() ? body.get("nickname").getAsString() : null;
        if (nickname != null && !nickname.equals(me.nickname)) {
            if (!NICKNAME.matcher(nickname).matches()) {
                c.error(19, "FailedValidationUser", "invalid nickname");
                return;
            }
            for (Account other : state.accounts.values()) {
                if (other != me && nickname.equalsIgnoreCase(other.nickname)) {
                    c.error(409, 4, "ObjectAlreadyExists", "nickname taken");
                    return;
                }
            }
        }
        String auxData = body.has("auxData") && !body.get("auxData").isJsonNull() ? body.get("auxData").getAsString() : null;
        String pattern = ServerState.str(state.serverInfo, "auxDataPattern");
        if (auxData != null && !pattern.isEmpty() && !auxData.matches(pattern)) {
            c.error(19, "FailedValidationUser", "aux data does not match " + pattern);
            return;
        }
        if (body.has("firstName") && !body.get("firstName").isJsonNull()) me.firstName = body.get("firstName").getAsString();
        if (body.has("lastName") && !body.get("lastName").isJsonNull()) me.lastName = body.get("lastName").getAsString();
        if (body.has("enableMatch") && !body.get("enableMatch").isJsonNull()) me.enableMatch = body.get("enableMatch").getAsBoolean();
        if (nickname != null) me.nickname = nickname;
        me.auxData = auxData;
        JsonObject o = publicProfile(me);
        o.addProperty("firstName", me.firstName);
        o.addProperty("lastName", me.lastName);
        o.addProperty("enableMatch", me.enableMatch);
        o.addProperty("auxData", me.auxData);
        c.json(o);
    }

    private JsonObject avatar(long id) throws IOException {
        JsonObject o = state.avatars.get(id).deepCopy();
        byte[] data = Files.readAllBytes(state.dataDir.resolve("media").resolve(o.remove("file").getAsString()));
        o.addProperty("data", Base64.getEncoder().encodeToString(data));
        return o;
    }

    private void userAvatar(Call c, Account me, Account user) throws IOException {
        if (c.method.equals("GET")) {
            if (user.avatarId == null) c.error(404, 3, "ObjectNotFound", "no avatar");
            else c.json(avatar(user.avatarId));
            return;
        }
        if (user != me) {
            c.error(403, 22, "ProhibitedAccess", "not your avatar");
            return;
        }
        long avatarId = c.bodyJson().getAsJsonObject().get("avatarId").getAsLong();
        if (!state.avatars.containsKey(avatarId)) {
            c.error(3, "ObjectNotFound", "no avatar " + avatarId);
            return;
        }
        me.avatarId = avatarId;
        c.json(avatar(avatarId));
    }

    private void picture(Call c, Account me, Account user) {
        if (c.method.equals("GET")) {
            if (user.picture == null) c.error(404, 3, "ObjectNotFound", "no picture");
            else c.send(200, user.pictureMime, user.picture);
            return;
        }
        if (user != me) {
            c.error(403, 22, "ProhibitedAccess", "not your picture");
            return;
        }
        if (c.method.equals("DELETE")) {
            me.picture = null;
            me.pictureMime = null;
            c.noContent();
            return;
        }
        JsonObject body = c.bodyJson().getAsJsonObject();
        String mime = ServerState.str(body, "mimeType");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(ServerState.str(body, "data"));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (!mime.startsWith("image/") || data.length == 0) {
            c.error(24, "FailedValidationMultimedia", "not an image");
            return;
        }
        me.picture = data;
        me.pictureMime = mime;
        me.avatarId = null;
        c.noContent();
    }
}
