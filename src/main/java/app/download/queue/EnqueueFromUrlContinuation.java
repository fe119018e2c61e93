/*
 * Coroutine step that turns a MediaResult from a URL lookup into a DownloadManager action. invoke
 * builds a fresh copy through create and runs invokeSuspend on it. The body branches on the
 * result's type: it either sends an AppendCandidates command or emits an event on manager.events,
 * and it updates manager.loginRetryPending and manager.pendingUrl along the way. The value
 * returned is whatever sendCommand or tryEmit returns.
 */
package app.download.queue;

import android.content.Context;
import android.util.Log;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

import app.data.EmptyResult;
import app.data.ErrorResult;
import app.data.LoginRequiredResult;
import app.data.MediaResult;
import app.data.SuccessResult;

public final class EnqueueFromUrlContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaResult response;
    public final DownloadManager manager;
    public final String fallbackUrl;

    public EnqueueFromUrlContinuation(final MediaResult response, final DownloadManager manager, final String fallbackUrl, final Continuation completion) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, completion);
        this.response = response;
        this.manager = manager;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((EnqueueFromUrlContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object p1, final Continuation completion) {
        // The new instance keeps the captured response, manager and fallbackUrl but takes the
        // given completion.
        return new EnqueueFromUrlContinuation(this.response, this.manager, this.fallbackUrl, completion);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final DownloadManager manager = this.manager;
        final MediaResult response;
        Object value;
        // Rethrows if the coroutine was resumed with a failure, before any branch runs.
        ResultKt.throwOnFailure($result);
        response = this.response;
        if (response instanceof SuccessResult) {
            // A successful lookup clears the retry flag, so a later LoginRequired result prompts
            // again instead of giving up.
            manager.loginRetryPending = false;
            final SuccessResult successResult = (SuccessResult)response;
            Log.d("DownloadSM", "enqueueFromUrl: " + successResult.media.size() + " candidates");
            value = manager.sendCommand(new AppendCandidates(successResult.media));
            return value;
        }
        if (response instanceof LoginRequiredResult) {
            final MutableSharedFlow urlChannel = manager.events;
            final Context context = manager.application;
            if (manager.loginRetryPending) {
                // A second login prompt after a retry is reported as a failure.
                manager.loginRetryPending = false;
                Log.w("DownloadSM", "LoginRequired after login retry — giving up");
                String s = context.getString(2131886250);
                O1.h_2.d(s, "getString(...)");
                return urlChannel.tryEmit(new ErrorMessage(s));
            }
            final LoginRequiredResult loginRequiredResult = (LoginRequiredResult)response;
            final String url = loginRequiredResult.url;
            // When V1.r_2.E0 holds for the returned url, fallbackUrl is used instead. The same
            // choice is repeated below for the url sent with the event, so pendingUrl and the
            // prompt's url agree.
            manager.pendingUrl = V1.r_2.E0(url) ? this.fallbackUrl : url;
            final String url2 = loginRequiredResult.url;
            final String loginUrl = !V1.r_2.E0(url2) ? url2 : this.fallbackUrl;
            final String message = context.getString(2131886370);
            O1.h_2.d(message, "getString(...)");
            // This branch never sets the flag; only its earlier value decides between prompting
            // and giving up.
            return urlChannel.tryEmit(new LoginRequired(loginUrl, message));
        }
        if (response instanceof ErrorResult) {
            manager.loginRetryPending = false;
            final MutableSharedFlow urlChannel2 = manager.events;
            final String formatError = DownloadManager.formatError(this.manager, ((ErrorResult)response).message);
            return urlChannel2.tryEmit(new ErrorMessage(formatError));
        }
        if (!(response instanceof EmptyResult)) {
            // Any other MediaResult subtype throws, so each new subtype needs its own branch
            // above.
            throw new NoWhenBranchMatchedException();
        }
        manager.loginRetryPending = false;
        final MutableSharedFlow urlChannel3 = manager.events;
        // An empty result reuses the error path, with a fixed message passed through formatError.
        final String formatError2 = DownloadManager.formatError(this.manager, "No downloadable media found");
        return urlChannel3.tryEmit(new ErrorMessage(formatError2));
    }
}
