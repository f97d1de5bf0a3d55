/*
 * Coroutine body that fetches the studio configuration with one GET request and turns the JSON
 * reply into a StudioConfig. The result holds flags, a resolution list and a list of jobs, and
 * each job carries its categories and presets. Every value is read with the lenient opt accessors,
 * so missing keys fall back to defaults instead of throwing. Array entries that are not JSON
 * objects are dropped before mapping, and the template parts of jobs and presets are read by
 * JsonReaders.readTemplate.
 */
package app.ui;

import kotlin.ResultKt;
import okhttp3.Request;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import parsing.JsonReaders;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coroutine body that loads the studio configuration and returns a StudioConfig built from it.
 */
public final class StudioConfigLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public StudioConfigLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StudioConfigLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create always passes arity 2, which matches the (scope, continuation) pair that invoke
        // receives.
        return new StudioConfigLoader(2, continuation);
    }

    // Fetches the studio configuration and maps it to StudioConfig.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Request.Builder b = ApiClient.buildRequest("/app/api/studio/config?v=3");
        b.method("GET", null);
        JSONObject execute = ApiClient.execute(b.build());
        JSONArray optJSONArray = execute.optJSONArray("resolutions");
        // A resolutions key that is missing or not an array becomes an empty array, so the loops
        // below run zero times instead of failing.
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        JSONArray optJSONArray2 = execute.optJSONArray("jobs");
        if (optJSONArray2 == null) {
            optJSONArray2 = new JSONArray();
        }
        // Absent keys read as false, an empty string and 0 here, but discount defaults to 1.0.
        boolean optBoolean = execute.optBoolean("maintenance");
        String optString = execute.optString("text");
        int optInt = execute.optInt("credits");
        double optDouble = execute.optDouble("discount", 1.0d);
        IntRange until = RangesKt.until(0, optJSONArray.length());
        ArrayList arrayList = new ArrayList();
        Iterator indexIt = until.iterator();
        while (indexIt.hasNext()) {
            // optJSONObject returns null for entries that are not objects, so [{"value":"720p"},5]
            // keeps only the first entry.
            JSONObject optJSONObject = optJSONArray.optJSONObject(((Number) indexIt.next()).intValue());
            if (optJSONObject != null) {
                arrayList.add(optJSONObject);
            }
        }
        // The mapped list is presized to the size of the filtered list.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = (JSONObject) it.next();
            // Each resolution becomes Pair(value, label), and a missing key gives an empty string.
            arrayList2.add(new Pair(jSONObject.optString("value"), jSONObject.optString("label")));
        }
        // keepDays, keepMax and uploadMaxMb default to 3, 20 and 64 when the keys are absent or
        // not numbers.
        int optInt2 = execute.optInt("keepDays", 3);
        int optInt3 = execute.optInt("keepMax", 20);
        int optInt4 = execute.optInt("uploadMaxMb", 64);
        IntRange until2 = RangesKt.until(0, optJSONArray2.length());
        ArrayList arrayList3 = new ArrayList();
        Iterator indexIt2 = until2.iterator();
        while (indexIt2.hasNext()) {
            JSONObject optJSONObject2 = optJSONArray2.optJSONObject(((Number) indexIt2.next()).intValue());
            if (optJSONObject2 != null) {
                arrayList3.add(optJSONObject2);
            }
        }
        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
        Iterator it2 = arrayList3.iterator();
        while (it2.hasNext()) {
            JSONObject jSONObject2 = (JSONObject) it2.next();
            // A job without a categories or presets key still produces a StudioJob, with an empty
            // list for that part.
            JSONArray optJSONArray3 = jSONObject2.optJSONArray("categories");
            if (optJSONArray3 == null) {
                optJSONArray3 = new JSONArray();
            }
            JSONArray optJSONArray4 = jSONObject2.optJSONArray("presets");
            if (optJSONArray4 == null) {
                optJSONArray4 = new JSONArray();
            }
            String optString2 = jSONObject2.optString("id");
            String optString3 = jSONObject2.optString("label");
            String optString4 = jSONObject2.optString("intro");
            // promptMode falls back to "custom" when absent.
            String optString5 = jSONObject2.optString("promptMode", "custom");
            // The job's own template is read from the whole job object.
            StudioShape m = JsonReaders.readTemplate(jSONObject2);
            IntRange until3 = RangesKt.until(0, optJSONArray3.length());
            ArrayList arrayList5 = new ArrayList();
            Iterator it3 = until3.iterator();
            while (it3.hasNext()) {
                JSONObject optJSONObject3 = optJSONArray3.optJSONObject(((Number) it3.next()).intValue());
                if (optJSONObject3 != null) {
                    arrayList5.add(optJSONObject3);
                }
            }
            ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList5, 10));
            Iterator it4 = arrayList5.iterator();
            while (it4.hasNext()) {
                JSONObject jSONObject3 = (JSONObject) it4.next();
                // Categories map to Pair(id, label), the same way resolutions do.
                arrayList6.add(new Pair(jSONObject3.optString("id"), jSONObject3.optString("label")));
            }
            IntRange until4 = RangesKt.until(0, optJSONArray4.length());
            ArrayList arrayList7 = new ArrayList();
            Iterator it5 = until4.iterator();
            while (it5.hasNext()) {
                JSONObject optJSONObject4 = optJSONArray4.optJSONObject(((Number) it5.next()).intValue());
                if (optJSONObject4 != null) {
                    arrayList7.add(optJSONObject4);
                }
            }
            ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
            Iterator it6 = arrayList7.iterator();
            while (it6.hasNext()) {
                JSONObject jSONObject4 = (JSONObject) it6.next();
                String optString6 = jSONObject4.optString("id");
                String optString7 = jSONObject4.optString("label");
                String optString8 = jSONObject4.optString("category");
                String optString9 = jSONObject4.optString("cover");
                // Each preset carries its own template, read from the preset object.
                arrayList8.add(new StudioPreset(optString6, optString7, optString8, optString9, JsonReaders.readTemplate(jSONObject4)));
            }
            arrayList4.add(new StudioJob(optString2, optString3, optString4, optString5, m, arrayList6, arrayList8));
        }
        // The arguments are positional and follow this order: maintenance, text, credits,
        // discount, resolutions, keepDays, keepMax, uploadMaxMb, jobs.
        return new StudioConfig(optBoolean, optString, optInt, optDouble, arrayList2, optInt2, optInt3, optInt4, arrayList4);
    }
}
