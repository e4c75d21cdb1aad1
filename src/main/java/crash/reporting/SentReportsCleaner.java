package crash.reporting;

import settings.AppContainer;

import java.util.ArrayList;

import m1.ApiResponse;
import m1.ResultCallback;

import org.json.JSONException;

import z1.CrashReportEntry;

import C1.TimestampedEntry;

/**
 * The kind picks the entry type: 0 means CrashReportEntry, and any other value means
 * TimestampedEntry.
 */
public final class SentReportsCleaner implements ResultCallback {
 public final int kind;
 public final ArrayList reports;

 public SentReportsCleaner(int kind, ArrayList reports) {
  this.kind = kind;
  this.reports = reports;
 }

 @Override
 public final void onCompleted(ApiResponse response) {
  switch(this.kind) {
   case 0: {
    ArrayList entries = this.reports;
    try {
     // Files are deleted only when there is no error and the body reports success true. A missing
     // "success" key throws JSONException, which keeps every file.
     if(response.error == null && response.body.getBoolean("success")) {
      int index = 0;
      while(entries.size() > index) {
       // Deletes the file for every entry in the list, not just the ones placed in the payload.
       AppContainer.deleteReportFile(((CrashReportEntry)entries.get(index)).fileName);
       ++index;
      }

      return;
     }
    }
    catch(JSONException ignored) {
     // An unreadable response leaves the reports in place.
    }

    return;
   }
   default: {
    ArrayList entries = this.reports;
    try {
     if(response.error == null && response.body.getBoolean("success")) {
      int index = 0;
      while(entries.size() > index) {
       AppContainer.deleteReportFile(((TimestampedEntry)entries.get(index)).fileName);
       ++index;
      }

      return;
     }
    }
    catch(JSONException ignored) {
     // An unreadable response leaves the reports in place.
    }
   }
  }
 }
}
