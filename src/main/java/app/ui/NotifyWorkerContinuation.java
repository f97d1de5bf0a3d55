/*
 * Resumes NotifyWorker.runWork after a suspension: invokeSuspend stores the resumed value, sets
 * the sign bit of label while keeping its lower bits, and calls runWork again with this same
 * object as the continuation.
 */
package app.ui;

import com.dy.app.NotifyWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** Continuation of NotifyWorker.runWork: stores the result and re-enters it. */
public final class NotifyWorkerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NotifyWorker worker;

    public NotifyWorkerContinuation(NotifyWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return worker.runWork(this);
    }
}
