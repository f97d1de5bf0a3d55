package app.ui

import app.common.Session
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Contest endpoints and a JSON request helper running on its own HTTP client,
 * built from [ApiClient]'s client with different timeouts.
 */
object ApiClient2 {
    /** The object itself, under the name that the callers read. */
    @JvmField
    val instance: ApiClient2 = this

    /**
     * Everything not set here is taken from ApiClient's client.
     */
    private val client: OkHttpClient = ApiClient.httpClient.newBuilder().apply {
        readTimeout(300L, TimeUnit.SECONDS)
        writeTimeout(180L, TimeUnit.SECONDS)
        callTimeout(300L, TimeUnit.SECONDS)
        retryOnConnectionFailure(false)
    }.build()

    @JvmField
    val jsonType = "application/json; charset=utf-8".toMediaType()

    @JvmStatic
    fun requestJson(request: Request): JSONObject = client.newCall(request).execute().use { response ->
        val text = response.body?.string()
        // An empty or non-JSON body becomes an empty object, so error fields read as empty and the
        // fallback message applies.
        val json = try { JSONObject(text ?: "") } catch (_: Exception) { JSONObject() }
        if (!response.isSuccessful) {
            // A 413 response gets a fixed code and message whatever the body says.
            if (response.code == 413) {
                throw ApiException("too_big", "视频太大了，压缩一下再传", "", 413)
            }
            throw ApiException(
                json.optString("code"),
                json.optString("error").ifEmpty { "网络开小差了，稍后再试" },
                json.optString("error"),
                response.code,
            )
        }
        json
    }

    @JvmStatic
    fun authorizedRequest(path: String): Request.Builder {
        val builder = Request.Builder()
        builder.url(System.getProperty("dy.host", "https://backend.example") + path)
        val token = Session.prefs.getString("token", null)
        // Without a stored token the request goes out with no Authorization header.
        if (token != null) builder.header("Authorization", "Bearer $token")
        return builder
    }

    // ── 挑战赛 (Challenge contest) ──────────────────────────────────────────────

    suspend fun boostContest(pid: String, amount: Int, note: String, requestId: String): JSONObject {
        val payload = JSONObject()
            .put("pid", pid).put("amount", amount).put("note", note).put("requestId", requestId)
        return ApiClient.instance.requestJson(
            "/app/api/contest/boost",
            payload,
        )
    }

    /** 36 random hex characters, used as a request id. */
    @JvmStatic
    fun newRequestId(): String {
        // 36 draws from 16 symbols give 144 random bits.
        val rng: Random = SecureRandom()
        return (1..36)
            .map { "0123456789abcdef"[rng.nextInt(16)] }
            .joinToString("")
    }

    /** Returns the current contest object, or null if there is none. */
    suspend fun fetchCurrentContest(): JSONObject? =
        ApiClient.instance.getJson("/app/api/contest/current").optJSONObject("contest")

}
