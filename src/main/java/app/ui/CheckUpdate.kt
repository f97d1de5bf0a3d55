package app.ui

import android.os.Build
import android.widget.Toast
import com.dy.app.BaseActivity
import org.json.JSONObject

// silent: no toast for "up to date", "no download url" or failures
suspend fun checkUpdate(activity: BaseActivity, silent: Boolean) {
    val obj: JSONObject
    try {
        obj = ApiClient3.getJson("/app/api/app/version?_=${System.currentTimeMillis()}")
    } catch (e: Exception) {
        // notifying is cleared on both paths before any early return.
        notifying = false
        if (!silent) Toast.makeText(activity, "检查更新失败，稍后再试", Toast.LENGTH_SHORT).show()
        return
    }
    notifying = false
    // Once the activity is finishing or destroyed, no toast or dialog is shown.
    if (activity.isFinishing || activity.isDestroyed) return
    // optLong gives 0 when the field is missing, which the serverVc <= 0 check treats as up to
    // date.
    val serverVc = obj.optLong("versionCode")
    val serverVn = obj.optString("versionName")
    val url = obj.optString("url")
    val notes = obj.optString("notes")
    val minVc = obj.optLong("minVersionCode")
    val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
    @Suppress("DEPRECATION")
    val localVc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
    val localVn = pInfo.versionName ?: "1.8.4"
    if (serverVc <= 0 || serverVc <= localVc) {
        isLoading = false
        if (!silent) Toast.makeText(activity, "已经是最新版（$localVn，构建 $localVc）", Toast.LENGTH_SHORT).show()
        return
    }
    // An empty url returns without setting isLoading or isProcessing.
    if (url.isEmpty()) {
        if (!silent) Toast.makeText(activity, "有新版 $serverVn，但下载地址还没配好", Toast.LENGTH_SHORT).show()
        return
    }
    isProcessing = true
    // Example: local 5, min 7, server 9 makes the update forced. A minVc of 0, or one above
    // serverVc, never forces it.
    val forced = serverVc > 0L && serverVc > localVc && minVc in 1..serverVc && localVc < minVc
    isLoading = forced
    val dialog = AlertBuilder(activity)
        .setTitle((if (forced) "必须更新到 " else "有新版本 ") + serverVn)
        .setMessage((if (notes.isNotEmpty()) "$notes\n\n" else "") + (if (forced) "当前版本已经不能正常使用了，请更新。" else "当前版本 $localVn（构建 $localVc）"))
        .setCancelable(!forced)
        .apply { if (!forced) setPositiveButton("以后再说", null) }
        .setNegativeButton("去下载", UpdateClickListener(activity, url, 1))
        .create()
        .apply { setOnDismissListener(DismissListener()) }
    dialog.show()
    currentDialog = dialog
}
