/*
 * Exposes a measurement service to Java callers as ListenableFuture results. getMeasurementStatus,
 * registerSource and registerTrigger each check their required arguments with Kotlin's
 * checkNotNullParameter. Each then starts an async coroutine on Dispatchers.Default in a
 * CoroutineScope created for that call alone, and converts the Deferred into a ListenableFuture.
 * The suspending work is handed to a small action object built from this manager and the call's
 * arguments, and is run with the coroutine's continuation. No scope is kept between calls, so
 * nothing here ties one request's lifetime to another's.
 */
package app.uri.actions;

import androidx.privacysandbox.ads.adservices.measurement.DeletionRequest;
import androidx.privacysandbox.ads.adservices.measurement.SourceRegistrationRequest;
import androidx.privacysandbox.ads.adservices.measurement.WebSourceRegistrationRequest;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

public final class MeasurementManager {
 public final androidx.privacysandbox.ads.adservices.measurement.MeasurementManager service;

 public MeasurementManager(androidx.privacysandbox.ads.adservices.measurement.MeasurementManager service) {
  this.service = service;
 }

 public ListenableFuture deleteData(DeletionRequest deletionRequest) {
  Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");
  throw null;
 }

 public ListenableFuture getMeasurementStatus() {
  // The coroutine starts at once (CoroutineStart.DEFAULT), and the returned future completes with
  // the action's result or fails with whatever the action throws.
  return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SuspendCallAction(this).invoke(continuation)), null);
 }

 public ListenableFuture registerSource(Uri attributionSource, InputEvent event) {
  // A null attributionSource throws NullPointerException naming the parameter before any coroutine
  // exists; event is not checked and may reach the action as null.
  Intrinsics.checkNotNullParameter(attributionSource, "attributionSource");
  return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UriEventSuspendAction(this, attributionSource, event).invoke(continuation)), null);
 }

 public ListenableFuture registerTrigger(Uri trigger) {
  Intrinsics.checkNotNullParameter(trigger, "trigger");
  // Same shape as registerSource, with only the trigger Uri handed to the action.
  return CoroutineAdapterKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UriSuspendAction(this, trigger).invoke(continuation)), null);
 }

 public ListenableFuture registerSourceRequest(SourceRegistrationRequest request) {
  Intrinsics.checkNotNullParameter(request, "request");
  throw null;
 }

 public ListenableFuture registerWebSource(WebSourceRegistrationRequest request) {
  Intrinsics.checkNotNullParameter(request, "request");
  throw null;
 }
}
