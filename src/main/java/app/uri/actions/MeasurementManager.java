package app.uri.actions;

import B0.DeletionRequest;
import B0.MeasurementService;
import B0.SourceRegistrationRequest;
import B0.WebSourceRegistrationRequest;

import V3.d_2;

import X6.FutureUtils;

import android.net.Uri;
import android.view.InputEvent;

import h8.A_2;
import h8.DispatcherHolder;

import k7.Intrinsics;

/**
 * Exposes the measurement calls as futures. Each call that returns one builds an action bound to
 * this manager and runs it on the shared dispatcher, so callers wait on the future rather than on
 * the call itself.
 */
public final class MeasurementManager {
 public final MeasurementService service;

 public MeasurementManager(MeasurementService service) {
  this.service = service;
 }

 public d_2 deleteData(DeletionRequest deletionRequest) {
  Intrinsics.g(deletionRequest, "deletionRequest");
  throw null;
 }

 public d_2 getMeasurementStatus() {
  return FutureUtils.toFuture(A_2.c(A_2.b(DispatcherHolder.dispatcher), new SuspendCallAction(this, null)));
 }

 public d_2 registerSource(Uri attributionSource, InputEvent event) {
  Intrinsics.g(attributionSource, "attributionSource");
  // Only attributionSource goes through the argument check; event is handed to the action
  // unchecked.
  return FutureUtils.toFuture(A_2.c(A_2.b(DispatcherHolder.dispatcher), new UriEventSuspendAction(this, attributionSource, event, null)));
 }

 public d_2 registerTrigger(Uri trigger) {
  Intrinsics.g(trigger, "trigger");
  // Same pattern as registerSource, with the trigger Uri as the only input.
  return FutureUtils.toFuture(A_2.c(A_2.b(DispatcherHolder.dispatcher), new UriSuspendAction(this, trigger, null)));
 }

 public d_2 registerSourceRequest(SourceRegistrationRequest request) {
  Intrinsics.g(request, "request");
  throw null;
 }

 public d_2 registerWebSource(WebSourceRegistrationRequest request) {
  Intrinsics.g(request, "request");
  throw null;
 }
}
