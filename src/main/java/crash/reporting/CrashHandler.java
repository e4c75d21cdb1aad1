/*
 * Records crashes that pass through com.facebook code and later uploads them. Installed as the
 * thread's uncaught-exception handler, it walks the thrown exception's cause chain. When any stack
 * frame's class name starts with com.facebook, it analyzes and saves one report for the crash,
 * then always hands the crash to the handler it replaced. sendCrashReports loads the saved report
 * files and keeps the valid ones. It orders them with ReportComparator kind 0, places up to five
 * in a JSON array and sends them with a SentReportsCleaner kind 0 callback.
 */
package crash.reporting;

import com.facebook.internal.Utility;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
 public static CrashHandler instance;
 /**
  * The handler that was in place before this one; when it is null the crash is not forwarded
  * anywhere.
  */
 public final Thread.UncaughtExceptionHandler defaultHandler;

 public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
  this.defaultHandler = defaultHandler;
 }

 public static void sendCrashReports() {
  // While data processing is restricted, nothing is read from disk or sent.
  if(Utility.isDataProcessingRestricted()) {
   return;
  }

  File directory = InstrumentUtility.getInstrumentReportDir();
  // A missing report directory and a null listing both become an empty array, so the loop below
  // does nothing.
  File[] files = directory == null ? new File[0] : InstrumentUtility.listExceptionReportFiles();
  if(files == null) {
   files = new File[0];
  }

  ArrayList reports = new ArrayList();
  int length = files.length;
  int index;
  for(index = 0; index < length; ++index) {
   InstrumentData report = InstrumentData.Builder.load(files[index]);
   // Files that load into invalid reports are skipped and never reach the payload or the callback.
   if(report.isValid()) {
    reports.add(report);
   }
  }

  // Newest reports first; at most five of them are sent.
  Collections.sort(reports, new ReportComparator(0));
  JSONArray payload = new JSONArray();
  int sent = 0;
  // With eight valid reports, indices 0 to 4 go into the payload and the other three are not sent
  // by this call.
  while(sent < reports.size() && sent < 5) {
   payload.put(reports.get(sent));
   ++sent;
  }

  // The callback clears the InstrumentData entries in its list once the response reports success.
  InstrumentUtility.sendReports("crash_reports", payload, new SentReportsCleaner(0, reports));
 }

 @Override
 public final void uncaughtException(Thread thread, Throwable originalException) {
  if(originalException != null) {
   Throwable e = originalException;
   Throwable cause;
   // Only crashes whose cause chain passes through com.facebook classes are recorded.
   search:
   for(Throwable current = null; e != null && e != current; current = e, e = cause) {
    StackTraceElement[] trace = e.getStackTrace();
    for(StackTraceElement element : trace) {
     if(element.getClassName().startsWith("com.facebook")) {
      // The report is built from the outermost exception, not from the cause whose frame matched.
      ExceptionAnalyzer.execute(originalException);
      InstrumentData report = InstrumentData.Builder.build(originalException, InstrumentData.Type.CrashReport);
      if(report.isValid()) {
       report.save();
      }

      // Leaving both loops at the first match means at most one report is saved per crash.
      break search;
     }
    }

    cause = e.getCause();
   }
  }

  // Runs whether or not a report was saved, even for a null exception, so the normal crash
  // behaviour still follows.
  if(this.defaultHandler != null) {
   this.defaultHandler.uncaughtException(thread, originalException);
  }
 }
}
