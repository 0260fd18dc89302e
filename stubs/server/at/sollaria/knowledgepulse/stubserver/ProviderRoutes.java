// Stand-in for services beside the learning platform's server (not the real products): a plain
// OpenID Connect provider (discovery, authorization, token, userinfo), the Moodle OAuth endpoints,
// the voucher service and the analytics tracker's endpoint (it keeps each hit). Sign-in is granted at once to the provider's seeded user; nothing is
// signed or checked beyond the codes, tokens and client credentials handed out here.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import at.sollaria.knowledgepulse.stubserver.ServerState.Account;
import at.sollaria.knowledgepulse.stubserver.StubServer.Call;

final class ProviderRoutes {
    private final ServerState state;

    ProviderRoutes(ServerState state) {
        this.state = state;
    }

    boolean handle(Call c) {
        String[] s = c.path.substring(1).split("/", 3);
        if (s[0].equals("oidc") && s.length == 3) {
            oidc(c, s[1], s[2]);
            return true;
        }
        if (s[0].equals("moodle") && s.length >= 2) {
            moodle(c, c.path.substring("/moodle/".length()));
            return true;
        }
        if (s[0].equals("voucherservice") && c.method.equals("POST")) {
            cashVoucher(c);
            return true;
        }
        if (c.path.equals("/matomo/matomo.php")) {
            Map<String, String> hit = new java.util.LinkedHashMap<>();
            c.query.forEach((key, values) -> hit.put(key, values.get(0)));
            state.trackingHits.add(hit);
            c.status(204, "text/plain", "");
            return true;
        }
        return false;
    }

    /** The seeded social login provider with this provider name, or null. */
    private JsonObject provider(String name) {
        for (JsonElement e : state.serverInfo.getAsJsonArray("socialLoginProviders")) {
            if (ServerState.str(e.getAsJsonObject(), "provider").equalsIgnoreCase(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject userFor(List<JsonObject> users, String registrationId, String hint) {
        for (JsonObject u : users) {
            boolean sameProvider = u.get("registrationId").getAsString().equalsIgnoreCase(registrationId);
            if (sameProvider && (hint == null || hint.isEmpty() || u.toString().contains('"' + hint + '"'))) return u;
        }
        return null;
    }

    private void redirectWithCode(Call c, JsonObject user, String clientId, JsonObject provider) {
        String redirect = c.q("redirect_uri");
        if (user == null || provider == null || !ServerState.str(provider, "clientId").equals(clientId)
                || redirect == null || !redirect.equals(ServerState.str(provider, "redirectUri"))) {
            c.status(400, "text/plain", "unknown client, redirect or user");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        state.providerCodes.put(code, user);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (c.q("state") == null ? "" : "&state=" + c.q("state"));
        c.exchange.getResponseHeaders().set("Location", location);
        c.status(302, "text/html", "<a href=\"" + Xml.esc(location) + "\">continue</a>");
    }

    /** Trades a code for an access token when the client proves itself with its id and secret. */
    private void token(Call c, JsonObject provider, String scope) {
        Map<String, List<String>> form = c.form();
        String clientId = form.containsKey("client_id") ? form.get("client_id").get(0) : null;
        String secret = form.containsKey("client_secret") ? form.get("client_secret").get(0) : null;
        String basic = c.header("Authorization");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            clientId = StubServer.Call.decode(pair[0]);
            secret = pair.length > 1 ? StubServer.Call.decode(pair[1]) : null;
        }
        // The token endpoint here ignores grant_type and any redirect_uri, whereas under OAuth 2.0
        // a real server must check the grant type and must match redirect_uri when the
        // authorization request carried one.
        String code = form.containsKey("code") ? form.get("code").get(0) : null;
        JsonObject user = code == null ? null : state.providerCodes.remove(code);
        JsonObject o = new JsonObject();
        if (provider == null || !ServerState.str(provider, "clientId").equals(clientId)
                || !ServerState.str(provider, "clientSecret").equals(secret)) {
            o.addProperty("error", "invalid_client");
            c.status(401, "application/json", o.toString());
            return;
        }
        if (user == null) {
            o.addProperty("error", "invalid_grant");
            c.status(400, "application/json", o.toString());
            return;
        }
        // Only an access token is returned. An OpenID Connect provider answering a code grant for
        // the openid scope also returns a signed id_token, and this stub never issues one.
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        state.providerTokens.put(accessToken, user);
        o.addProperty("access_token", accessToken);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3600);
        o.addProperty("scope", scope);
        c.json(o);
    }

    private void oidc(Call c, String registrationId, String rest) {
        JsonObject provider = provider("OIDC-" + registrationId);
        String issuer = state.baseUrl + "/oidc/" + registrationId;
        switch (rest) {
            case ".well-known/openid-configuration": {
                JsonObject o = new JsonObject();
                o.addProperty("issuer", issuer);
                o.addProperty("authorization_endpoint", issuer + "/protocol/openid-connect/auth");
                o.addProperty("token_endpoint", issuer + "/protocol/openid-connect/token");
                o.addProperty("userinfo_endpoint", issuer + "/protocol/openid-connect/userinfo");
                o.addProperty("jwks_uri", issuer + "/protocol/openid-connect/certs");
                o.add("response_types_supported", array("code"));
                o.add("subject_types_supported", array("public"));
                o.add("id_token_signing_alg_values_supported", array("RS256"));
                o.add("scopes_supported", array("openid", "profile", "email"));
                o.add("token_endpoint_auth_methods_supported", array("client_secret_basic", "client_secret_post"));
                c.json(o);
                break;
            }
            case "protocol/openid-connect/auth":
                // A real OpenID Connect provider signs the user in, and may ask for consent,
                // before it redirects. This stub hands out a code at once for the first seeded
                // user of this registration whose JSON holds the login hint as a quoted value, or
                // for the first such user when no hint is given.
                redirectWithCode(c, userFor(state.oidcUsers, registrationId, c.q("login_hint")), c.q("client_id"), provider);
                break;
            case "protocol/openid-connect/token":
                token(c, provider, "openid");
                break;
            case "protocol/openid-connect/userinfo": {
                String auth = c.header("Authorization");
                JsonObject user = auth == null || !auth.startsWith("Bearer ") ? null : state.providerTokens.get(auth.substring(7));
                if (user == null) {
                    c.status(401, "application/json", "{\"error\":\"invalid_token\"}");
                } else {
                    JsonObject o = user.deepCopy();
                    o.remove("registrationId");
                    c.json(o);
                }
                break;
            }
            case "protocol/openid-connect/certs":
                // The key set is always empty, though the discovery document above advertises
                // RS256 for ID token signing. A real provider publishes its public signing keys at
                // this endpoint.
                c.json(objectOf("keys", new JsonArray()));
                break;
            default:
                c.status(404, "text/plain", "no such resource: " + c.path);
        }
    }

    private void moodle(Call c, String rest) {
        JsonObject provider = provider("MOODLE");
        switch (rest) {
            case "local/oauth/login.php":
                redirectWithCode(c, userFor(state.moodleUsers, "moodle", null), c.q("client_id"), provider);
                break;
            case "local/oauth/token.php":
                token(c, provider, "user_info");
                break;
            case "local/oauth/user_info.php": {
                Map<String, List<String>> form = c.form();
                String token = form.containsKey("access_token") ? form.get("access_token").get(0) : c.q("access_token");
                JsonObject user = token == null ? null : state.providerTokens.get(token);
                if (user == null) {
                    c.status(401, "application/json", "{\"error\":\"invalid_token\"}");
                } else {
                    JsonObject o = user.deepCopy();
                    o.remove("registrationId");
                    c.json(o);
                }
                break;
            }
            default:
                c.status(404, "text/plain", "no such resource: " + c.path);
        }
    }

    /**
     * Cashes a voucher code for a user of this server: 204 when it subscribes the user to the
     * voucher's course, else 400 with the voucher service's error code.
     */
    private void cashVoucher(Call c) {
        JsonObject body = c.bodyJson().getAsJsonObject();
        String host = null;
        String userName = null;
        String code = null;
        for (Map.Entry<String, JsonElement> e : body.entrySet()) { // field names as the app's payload spells them
            String key = e.getKey().toLowerCase();
            String value = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            if (key.contains("code")) code = value == null ? null : value.replaceAll("\\s", ""); // the app groups the code with spaces
            else if (key.contains("user")) userName = value;
            else if (key.contains("host")) host = value;
        }
        String ownHost = state.baseUrl.replaceFirst(".*://", "");
        Account account = userName == null ? null : state.accountByName(userName);
        JsonObject voucher = code == null ? null : state.vouchers.get(code);
        if (host == null || !ownHost.equals(host.replaceAll("/+$", ""))) {
            voucherError(c, 231, "unknown organisation " + host);
        } else if (account == null) {
            voucherError(c, 901, "unknown user " + userName);
        } else if (voucher == null) {
            voucherError(c, 401, "unknown voucher code");
        } else if (voucher.has("cashedBy")) {
            voucherError(c, 302, "voucher already cashed");
        } else {
            voucher.addProperty("cashedBy", account.userId);
            account.subscriptions.putIfAbsent(voucher.get("courseId").getAsLong(), System.currentTimeMillis());
            c.noContent();
        }
    }

    private static void voucherError(Call c, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        c.status(400, "application/json", o.toString());
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject objectOf(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
