package app.ui

import android.net.Uri
import app.common.Session
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton API client that turns each call into a relative path and optional JSON body, sends it
 * through fetchText, and keeps sign-in state in Session.prefs under the keys "token", "uid" and
 * "guest". buildRequest reads these keys, and saveSession, fetchGuestToken and ensureGuestSession
 * write them.
 */
object ApiClient3 {
    /** The object itself, under the name that the callers read. */
    @JvmField
    val instance: ApiClient3 = this

    @JvmField
    val httpClient: OkHttpClient
    @JvmField
    val jsonMediaType: MediaType

    /**
     * Both fields are declared without initializers, so this block must assign each of them
     * exactly once before the object is used.
     */
    init {
        httpClient = OkHttpClient.Builder()
            .connectTimeout(8L, TimeUnit.SECONDS)
            .readTimeout(25L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        jsonMediaType = "application/json; charset=utf-8".toMediaType()
    }

    /**
     * Returns null for a null or empty input. A value that starts with "http" (case-sensitive) is
     * returned unchanged. Anything else is appended to the "dy.host" system property, or to the
     * built-in host when that property is unset, with no separator added. For example,
     * "/img/a.jpg" becomes the host followed by "/img/a.jpg".
     */
    @JvmStatic
    fun resolveUrl(rel: String?): String? {
        val v = rel?.takeIf { it.isNotEmpty() } ?: return null
        return if (v.startsWith("http", false)) v else System.getProperty("dy.host", "https://api.example") + v
    }

    /**
     * Writes nothing when the response has no token or an empty one, so a failed or partial auth
     * reply leaves the stored session as it was.
     */
    @JvmStatic
    fun saveSession(json: JSONObject): Unit {
        val token = json.optString("token", "")
        if (token.isNotEmpty()) {
            // A missing uid is saved as an empty string. A uid never stored reads as null, so the
            // first sign-in on a device also runs ExposureTracker.reset().
            val uid = json.optString("uid", "")
            // A different account signed in: drop the previous user's data
            if (Session.prefs.getString("uid", null) != uid) {
                ExposureTracker.reset()
            }
            // The token and uid are written in one edit, so readers never see a token paired with
            // the previous uid. apply() writes to disk in the background.
            Session.prefs.edit().putString("token", token).putString("uid", uid).apply()
        }
    }

    /**
     * Passes a null body to fetchText, so GET-style reads get the single retry on I/O errors. A
     * reply that is not a JSON object makes the JSONObject constructor throw.
     */
    suspend fun getJson(path: String): JSONObject {
        val root = JSONObject(fetchText(path, null) as String)
        return root
    }


    /**
     * Passes a non-null body to fetchText, so an I/O failure is thrown straight to the caller with
     * no retry.
     */
    suspend fun requestJson(path: String, json: JSONObject): JSONObject {
        val root = JSONObject(fetchText(path, json) as String)
        return root
    }

    /**
     * Resolves the path the same way resolveUrl does, but the path cannot be null here.
     */
    @JvmStatic
    fun buildRequest(path: String, body: JSONObject?): Request {
        val builder = Request.Builder()
        val url = path
        val fullUrl = if (url.startsWith("http", false)) url else System.getProperty("dy.host", "https://api.example") + url
        builder.url(fullUrl)
        val token = Session.prefs.getString("token", null)
        // A non-empty token wins. The guest header is sent only when there is no usable token, so
        // the two headers never appear together. A stored guest value that is empty is still sent.
        if (token != null && token.length != 0) {
            builder.header("Authorization", "Bearer $token")
        } else {
            val guest = Session.prefs.getString("guest", null)
            if (guest != null) {
                builder.header("X-Guest", guest)
            }
        }
        // The presence of a body decides the method: POST with the JSON text, otherwise GET with
        // no body.
        if (body != null) {
            val reqBody = body.toString().toRequestBody(jsonMediaType)
            builder.method("POST", reqBody)
        } else {
            builder.method("GET", null)
        }
        return builder.build()
    }

    @JvmStatic
    suspend fun favoritePost(pid: String): JSONObject {
        val json = requestJson("/app/api/fav", JSONObject().put("pid", pid))
        return json
    }

    suspend fun fetchGuestToken(): Unit {
        // Runs only when Session.isGuest() is true. Failures are swallowed, and the stored guest value is
        // replaced only by a non-empty guestToken.
        if (!Session.isGuest()) { return }
        // When the profile fetch fails, profile is null. The cast below then throws, and the catch
        // ends the call without changing prefs.
        val profile = try {
            getJson("/app/api/me")
        } catch (_: Exception) {
            null
        }
        try {
            val guestToken = (profile as JSONObject).optString("guestToken")
            if (guestToken.isNotEmpty()) {
                val editor = Session.prefs.edit()
                editor.putString("guest", guestToken)
                editor.apply()
            }
        } catch (_: Exception) {
        }
    }

    suspend fun login(email: String, password: String): JSONObject {
        val json = requestJson("/app/api/auth/login", JSONObject().put("email", email).put("password", password))
        // The response is saved as the session only if it carries a token, and it is returned
        // unchanged either way.
        saveSession(json as JSONObject)
        return json
    }

    suspend fun submitReq(email: String, code: String, password: String): JSONObject {
        val json = requestJson(
            "/app/api/auth/register",
            JSONObject().put("email", email).put("code", code).put("password", password)
        )
        saveSession(json as JSONObject)
        return json
    }

    suspend fun bindAccount(email: String, emailCode: String, bindCode: String, password: String): JSONObject {
        val json = requestJson(
            "/app/api/auth/bind",
            JSONObject().put("email", email).put("emailCode", emailCode).put("bindCode", bindCode).put("password", password)
        )
        saveSession(json as JSONObject)
        return json
    }

    /**
     * Unlike login, register, bind and reset, this does not call saveSession, so the stored token
     * and uid stay as they are.
     */
    suspend fun changePassword(oldPassword: String, password: String): JSONObject {
        val json = requestJson("/app/api/auth/password", JSONObject().put("oldPassword", oldPassword).put("password", password))
        return json
    }

    suspend fun resetPassword(email: String, code: String, password: String): JSONObject {
        val json = requestJson(
            "/app/api/auth/reset",
            JSONObject().put("email", email).put("code", code).put("password", password)
        )
        saveSession(json as JSONObject)
        return json
    }

    /**
     * Builds the query by hand. src, sort and kind are appended as they are, while q, startPid and
     * st are URL-encoded. For example, fetchFeed("rec", 20, "cats") requests
     * "/app/api/feed?src=rec&offset=20&q=cats&unseen=1".
     */
    suspend fun fetchFeed(
        src: String,
        offset: Int,
        q: String,
        sort: String = "",
        n: Int = 0,
        kind: String = "",
        startPid: String = "",
        st: String = ""
    ): ApiResult {
        val sb = StringBuilder()
        sb.append("/app/api/feed?src=")
        sb.append(src)
        sb.append("&offset=")
        sb.append(offset)
        if (q.isNotEmpty()) {
            sb.append("&q=")
            sb.append(URLEncoder.encode(q, "UTF-8"))
        }
        if (sort.isNotEmpty()) { sb.append("&sort="); sb.append(sort) }
        if (kind.isNotEmpty()) { sb.append("&kind="); sb.append(kind) }
        if (n > 0) { sb.append("&n="); sb.append(n) }
        if (startPid.isNotEmpty()) { sb.append("&startPid="); sb.append(URLEncoder.encode(startPid, "UTF-8")) }
        // st is sent only for the "one" source, and the "rec" source always asks for unseen items.
        if (src == "one" && st.isNotEmpty()) { sb.append("&st="); sb.append(URLEncoder.encode(st, "UTF-8")) }
        if (src == "rec") sb.append("&unseen=1")
        val response = getJson(sb.toString()) as JSONObject
        val weekNode = response.optJSONObject("week")
        var items: List<VideoItem>
        val arr = response.optJSONArray("items")
        // A missing items array gives an empty list. Entries that are not JSON objects are
        // skipped, not turned into VideoItems.
        items = if (arr == null) emptyList() else {
            val list = ArrayList<VideoItem>(arr.length())
            var i = 0
            val end = arr.length()
            while (i < end) {
                val obj = arr.optJSONObject(i)
                if (obj != null) list.add(VideoItem(obj))
                i++
            }
            list
        }
        return ApiResult(
            items,
            response.optBoolean("hasMore", false),
            response.optBoolean("member", false),
            response.optInt("total", 0),
            response.optBoolean("walled", false),
            response.optInt("visible", 0),
            response.optInt("nextOffset", offset + (response.optJSONArray("items")?.length() ?: 0)),
            weekNode?.optString("end") ?: "",
            weekNode?.optInt("favWeight", 2) ?: 2,
            weekNode?.optString("wk") ?: "",
            weekNode?.optBoolean("historical") ?: false,
            weekNode?.optInt("count") ?: 0
        )
    }

    /**
     * Returns true at once if a token or guest session already exists. Otherwise it asks for a
     * guest token and returns true only when a non-empty one was stored under "guest", the key
     * that buildRequest sends as X-Guest.
     */
    suspend fun ensureGuestSession(): Boolean {
        if (Session.isSignedIn() || Session.isGuest()) { return true }
        // A failed request becomes null. The cast below then throws and the catch returns false,
        // so this method never throws.
        val guest = try {
            requestJson("/app/api/guest", JSONObject().put("app", true))
        } catch (_: Exception) {
            null
        }
        try {
            val token = (guest as JSONObject).optString("token")
            if (token.isNotEmpty()) {
                val editor = Session.prefs.edit()
                editor.putString("guest", token)
                editor.apply()
                return true
            }
            return false
        } catch (_: Exception) {
            return false
        }
    }

    suspend fun sharePost(pid: String): JSONObject {
        val json = requestJson("/app/api/share", JSONObject().put("pid", pid))
        return json
    }

    suspend fun likePost(pid: String): JSONObject {
        val json = requestJson("/app/api/like", JSONObject().put("pid", pid))
        return json
    }

    suspend fun updatePostTitle(pid: String, title: String): JSONObject {
        // URLEncoder uses form encoding, so a space becomes "+". The draft methods use Uri.encode
        // instead, which turns a space into "%20".
        val encodedPid = URLEncoder.encode(pid, "UTF-8")
        val json = requestJson("/app/api/post/${encodedPid}/title", JSONObject().put("title", title))
        return json
    }

    suspend fun reportPost(pid: String): JSONObject {
        val json = requestJson("/app/api/report", JSONObject().put("pid", pid))
        return json
    }

    suspend fun updateNickname(nick: String): JSONObject {
        val json = requestJson("/app/api/nick", JSONObject().put("nick", nick))
        return json
    }

    suspend fun buyCredits(yuan: Int): JSONObject {
        val json = requestJson("/app/api/credits/buy", JSONObject().put("yuan", yuan))
        return json
    }

    suspend fun bindWalletCard(card: String): JSONObject {
        val json = requestJson("/app/api/wallet/card", JSONObject().put("card", card))
        return json
    }

    suspend fun requestEmailCode(email: String, purpose: String): JSONObject {
        val json = requestJson("/app/api/auth/code", JSONObject().put("email", email).put("purpose", purpose))
        return json
    }

    suspend fun fetchComments(pid: String, offset: Int): JSONObject {
        val encodedPid = URLEncoder.encode(pid, "UTF-8")
        val json = getJson("/app/api/comments/${encodedPid}?offset=${offset}")
        return json
    }

    suspend fun postComment(pid: String, text: String, parent: String): JSONObject {
        val json = requestJson("/app/api/comment", JSONObject().put("pid", pid).put("text", text).put("parent", parent))
        return json
    }

    suspend fun likeComment(cid: String): JSONObject {
        val json = requestJson("/app/api/comment/like", JSONObject().put("cid", cid))
        return json
    }

    suspend fun reportComment(cid: String): JSONObject {
        val json = requestJson("/app/api/comment/report", JSONObject().put("cid", cid))
        return json
    }

    /**
     * An empty pid sends no query at all. Otherwise the encoded pid is added as the only
     * parameter.
     */
    suspend fun listFavFolders(pid: String): JSONObject {
        val builder = StringBuilder()
        builder.append("/app/api/fav/folders")
        if (pid.isEmpty()) {
            builder.append("")
        } else {
            builder.append("?pid=")
            builder.append(URLEncoder.encode(pid, "UTF-8"))
        }
        val response = getJson(builder.toString())
        return response
    }

    /**
     * The list is wrapped in a JSONArray as it is, so its elements are serialised by org.json.
     */
    suspend fun moveFavorites(pid: String, fids: List<*>): JSONObject {
        val json = requestJson("/app/api/fav/move", JSONObject().put("pid", pid).put("fids", JSONArray(fids)))
        return json
    }

    suspend fun createFavFolder(name: String): JSONObject {
        val json = requestJson("/app/api/fav/folder", JSONObject().put("name", name))
        return json
    }

    suspend fun renameFavFolder(fid: String, name: String): JSONObject {
        val json = requestJson("/app/api/fav/folder/rename", JSONObject().put("fid", fid).put("name", name))
        return json
    }

    suspend fun deleteFavFolder(fid: String): JSONObject {
        val json = requestJson("/app/api/fav/folder/delete", JSONObject().put("fid", fid))
        return json
    }

    suspend fun createMembershipOrder(plan: String): JSONObject {
        val json = requestJson("/app/api/membership/order", JSONObject().put("plan", plan))
        return json
    }

    suspend fun payOrder(orderId: String): JSONObject {
        val json = requestJson("/app/api/order/pay", JSONObject().put("orderId", orderId))
        return json
    }

    suspend fun reportPlayback(events: JSONArray): JSONObject {
        val json = requestJson("/app/api/playback", JSONObject().put("events", events))
        return json
    }

    suspend fun listDrafts(offset: Int): JSONObject {
        // Read through getJson, so like the other list calls it is retried once on an I/O error.
        val response = getJson("/app/api/drafts?offset=${offset}")
        return response
    }

    suspend fun renameDraft(draftId: String, title: String): JSONObject {
        val encodedDraftId = Uri.encode(draftId)
        val json = requestJson("/app/api/drafts/${encodedDraftId}/rename", JSONObject().put("title", title))
        return json
    }

    suspend fun deleteDraft(draftId: String): JSONObject {
        // An empty JSONObject is still a non-null body, so this goes through the body path of
        // fetchText and is not retried.
        val json = requestJson("/app/api/drafts/${Uri.encode(draftId)}/delete", JSONObject())
        return json
    }

    suspend fun publishDraft(draftId: String): JSONObject {
        // The price is fixed at 0 for every publish made through this method.
        val json = requestJson("/app/api/drafts/${Uri.encode(draftId)}/publish", JSONObject().put("price", 0))
        return json
    }

    /**
     * "mine" and "unl" each send a single flag and ignore tag and noVideo. Any other sort value is
     * sent as given, along with the optional encoded tag and the novideo flag.
     */
    suspend fun listTemplates(sort: String, tag: String, offset: Int, noVideo: Boolean): JSONObject {
        val builder = StringBuilder()
        builder.append("/app/api/tpl/list?offset=")
        builder.append(offset)
        if (sort == "mine") {
            builder.append("&mine=1")
        } else if (sort == "unl") {
            builder.append("&unl=1")
        } else {
            builder.append("&sort=")
            builder.append(sort)
            if (tag.isNotEmpty()) {
                builder.append("&tag=")
                builder.append(URLEncoder.encode(tag, "UTF-8"))
            }
            if (noVideo) {
                builder.append("&novideo=1")
            }
        }
        val response = getJson(builder.toString())
        return response
    }

    suspend fun useTemplate(id: String): JSONObject {
        // The template id is put into the path without encoding, unlike pid and draftId in the
        // other methods.
        val response = getJson("/app/api/tpl/${id}/use")
        return response
    }

    suspend fun unlockTemplate(id: String): JSONObject {
        // A POST with confirm set to true, so an I/O failure here is not retried.
        val json = requestJson("/app/api/tpl/${id}/unlock", JSONObject().put("confirm", true))
        return json
    }

    suspend fun likeTemplate(id: String): JSONObject {
        val json = requestJson("/app/api/tpl/${id}/like", JSONObject())
        return json
    }

    // Each try runs ApiRequestJob on the IO dispatcher. Requests without a body are retried once
    // after a short pause when an I/O error occurs; API errors are passed on unchanged.
    suspend fun fetchText(path: String, body: JSONObject?): Any {
        try {
            // The job gets the path and body along with a null third argument. Its result is
            // returned as Any, and getJson and requestJson cast it to String.
            return withContext(Dispatchers.IO, ApiRequestJob(path, body, null) as suspend CoroutineScope.() -> Any)
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            // Calls with a body are never sent a second time by this method, so an action such as
            // payOrder or likePost is attempted only once here.
            if (body != null) throw e
            // After a 700 ms pause, the second attempt is the last. Any exception it throws goes
            // to the caller.
            delay(700L)
            return withContext(Dispatchers.IO, ApiRequestJob(path, body, null) as suspend CoroutineScope.() -> Any)
        }
    }

}
