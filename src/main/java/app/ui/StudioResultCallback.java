/*
 * One ActivityResultCallback shared by StudioActivity's launchers; kind sets how the result is
 * cast. Kind 0 takes an ActivityResult carrying a draft, kinds 1 and 3 take a single Uri, kinds 2
 * and 4 take a Uri list, and any other kind takes a Boolean permission grant. The image kinds add
 * picks to the slot named by currentSlotKey.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dy.app.StudioActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StudioResultCallback implements ActivityResultCallback {
   public final int kind;
   public final StudioActivity activity;

   public StudioResultCallback(StudioActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object it) {
      StudioActivity studio = this.activity;
      switch (this.kind) {
         case 0:
            ActivityResult result = (ActivityResult)it;
            a1.g_2.e("this$0", studio);
            a1.g_2.e("result", result);
            // The value -1 is RESULT_OK. An OK result without the "photoStudioDraft" extra still
            // sets descriptionText to null.
            if (result.getResultCode() == -1) {
               Intent data = result.getData();
               String draft;
               if (data != null) {
                  draft = data.getStringExtra("photoStudioDraft");
               } else {
                  draft = null;
               }

               studio.descriptionText = draft;
            }
            break;
         case 1:
            Uri uri = (Uri)it;
            a1.g_2.e("this$0", studio);
            String slotKey = studio.currentSlotKey;
            // With no current slot key the pick is dropped, and activeSlot is left as it was.
            if (slotKey != null) {
               if (uri != null) {
                  studio.addImagesToSlot(slotKey, CollectionsKt.listOf(uri));
               } else {
                  // A null Uri means the pick was cancelled, so activeSlot is cleared.
                  studio.activeSlot = null;
               }
            }
            break;
         case 2:
            List pickedUris = (List)it;
            a1.g_2.e("this$0", studio);
            a1.g_2.e("uris", pickedUris);
            String slot = studio.currentSlotKey;
            if (slot != null) {
               // An empty list is treated like a cancel and clears activeSlot rather than adding
               // nothing.
               if (!pickedUris.isEmpty()) {
                  studio.addImagesToSlot(slot, pickedUris);
               } else {
                  studio.activeSlot = null;
               }
            }
            break;
         case 3:
            Uri u = (Uri)it;
            a1.g_2.e("this$0", studio);
            String key = studio.currentSlotKey;
            if (key != null) {
               if (u != null) {
                  studio.addImagesToSlot(key, CollectionsKt.listOf(u));
               } else {
                  studio.activeSlot = null;
               }
            }
            break;
         case 4:
            List uris = (List)it;
            a1.g_2.e("this$0", studio);
            a1.g_2.e("uris", uris);
            String k = studio.currentSlotKey;
            if (k != null) {
               if (!uris.isEmpty()) {
                  studio.addImagesToSlot(k, uris);
               } else {
                  studio.activeSlot = null;
               }
            }
            break;
         default:
            boolean granted = (Boolean)it;
            a1.g_2.e("this$0", studio);
            // pendingMedia is cleared before the check, so each grant serves at most one download.
            // A grant with nothing pending does nothing, and a denial shows a toast.
            StudioItem pendingItem = studio.pendingMedia;
            studio.pendingMedia = null;
            if (granted && pendingItem != null) {
               studio.downloadItem(pendingItem);
            } else if (!granted) {
               studio.showToast("没有存储权限，没法保存到手机");
            }
      }
   }
}
