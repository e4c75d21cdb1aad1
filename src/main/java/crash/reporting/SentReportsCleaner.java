package crash.reporting;

import java.util.ArrayList;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

/**
 * The kind picks the entry type: 0 means InstrumentData, and any other value means
 * ErrorReportData.
 */
public final class SentReportsCleaner implements GraphRequest.Callback {
 public final int kind;
 public final ArrayList reports;

 public SentReportsCleaner(int kind, ArrayList reports) {
  this.kind = kind;
  this.reports = reports;
 }

 @Override
 public final void onCompleted(GraphResponse response) {
  switch(this.kind) {
   case 0: {
    ArrayList entries = this.reports;
    try {
     // Files are deleted only when there is no error and the body reports success true. A missing
     // "success" key throws JSONException, which keeps every file.
     if(response.getError() == null && response.getJSONObject().getBoolean("success")) {
      int index = 0;
      while(entries.size() > index) {
       // Deletes the file for every entry in the list, not just the ones placed in the payload.
       ((InstrumentData)entries.get(index)).clear();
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
     if(response.getError() == null && response.getJSONObject().getBoolean("success")) {
      int index = 0;
      while(entries.size() > index) {
       ((ErrorReportData)entries.get(index)).clear();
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
