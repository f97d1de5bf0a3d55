/*
 * Holds the state of StudioSyncManager.uploadItems while it is suspended. The pending item, upload
 * step, context, iterator, index and draft are kept in fields so the call can pick up where it
 * left off when resumed.
 */
package app.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

/**
 * Keeps the state of StudioSyncManager.uploadItems across suspension, and k re-enters uploadItems with
 * this object.
 */
public final class StudioSaveContinuation extends ContinuationImpl {
   public StudioItem pendingItem;
   public Function1 uploadStep;
   public Context appContext;
   public Iterator iterator;
   public StudioSyncManager draft;
   public int index;
   public int signState;
   public Object result;
   public final StudioSyncManager owner;

   public StudioSaveContinuation(StudioSyncManager owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of signState before re-entering uploadItems.
      this.signState |= Integer.MIN_VALUE;
      // The first three arguments are passed as null, so the fields here must hold everything
      // uploadItems needs to continue.
      return this.owner.uploadItems(null, null, null, this);
   }
}
