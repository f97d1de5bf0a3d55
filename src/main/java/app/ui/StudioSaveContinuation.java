package app.ui;

import android.content.Context;

import java.util.Iterator;

/**
 * Keeps the state of CacheStore.uploadItems across suspension, and k re-enters uploadItems with
 * this object.
 */
public final class StudioSaveContinuation extends T0.c_2 {
   public StudioItem pendingItem;
   public Z0.l_2 uploadStep;
   public Context appContext;
   public Iterator iterator;
   public CacheStore draft;
   public int index;
   public int signState;
   public Object result;
   public final CacheStore owner;

   public StudioSaveContinuation(CacheStore owner, R0.d_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object k(Object result) {
      this.result = result;
      // Setting the sign bit of signState tells uploadItems that this call is a resume, not a
      // fresh call.
      this.signState |= Integer.MIN_VALUE;
      // The arguments are null because the values live in the fields of this object.
      return this.owner.uploadItems(null, null, null, this);
   }
}
