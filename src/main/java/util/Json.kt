package util

import app.common.ArrayUtils
import org.json.JSONArray
import org.json.JSONObject

/** The objects of this array as a list (see ArrayUtils.toObjectList). */
fun JSONArray.list(): List<JSONObject> = ArrayUtils.toObjectList(this)
