/*
 * Handles clicks on the diagnosis screen, using an action code fixed at construction to pick one
 * of four behaviours. Code 0 clears the activity's loaded state and fetches again. Code 1 copies
 * the current case into the static AppState fields and opens DiagnosisEditActivity. Code 2 draws
 * the content view into a one-page PDF and offers it through a share chooser. Any other code
 * builds a share prompt whose tip depends on the session. Every branch reads and writes fields of
 * the DiagnosisActivity it holds, and AppState is the state it hands on to the edit screens.
 */
package app.caselist.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEditActivity;
import com.talrorex.pandaunion.main.MainApplication;

import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.support.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import kotlin.io.CloseableKt;

/**
 * Holds only the action code and the activity, both final, so one instance always runs the same
 * branch of onClick.
 */
public final class DiagnosisClickListener implements View.OnClickListener {

   /**
    * 0, 1 and 2 are explicit cases; every other value, negative ones included, falls to the
    * default share-prompt branch.
    */
   public final int action;
   public final DiagnosisActivity activity;

   public DiagnosisClickListener(DiagnosisActivity diagnosisActivity, int i) {
      this.action = i;
      this.activity = diagnosisActivity;
   }

   @Override
   public final void onClick(View view) {
      int i = this.action;
      DiagnosisActivity diagnosisActivity = this.activity;
      switch (i) {
         case 0:
            // Every per-load field goes back to its empty default before fetchResult, so the new
            // load starts at page 0 with empty lists instead of mixing with the previous result.
            diagnosisActivity.isLoading = false;
            diagnosisActivity.overlayInfo = null;
            // The refresh timer is cancelled and dropped so it cannot fire against the state being
            // cleared.
            Timer timer = diagnosisActivity.refreshTimer;
            if (timer != null) {
               timer.cancel();
               diagnosisActivity.refreshTimer = null;
            }
            diagnosisActivity.pageIndex = 0;
            diagnosisActivity.pageSize = 0;
            diagnosisActivity.totalCount = 0;
            diagnosisActivity.upperDeltaZ = 0.0d;
            diagnosisActivity.upperDeltaY = 0.0d;
            diagnosisActivity.originalDescription = "";
            diagnosisActivity.originalSolution = "";
            diagnosisActivity.tagViews.clear();
            diagnosisActivity.labelViews.clear();
            diagnosisActivity.overlayData = null;
            diagnosisActivity.itemViews.clear();
            diagnosisActivity.itemCounter = 0;
            diagnosisActivity.loadedItems.clear();
            diagnosisActivity.loadedExtras.clear();
            diagnosisActivity.isProcessing = false;
            diagnosisActivity.dialogItems.clear();
            diagnosisActivity.pendingCallback = null;
            diagnosisActivity.fetchResult();
            ViewGroup viewGroup = diagnosisActivity.contentView;
            if (viewGroup != null) {
               viewGroup.removeAllViews();
            }
            // When the activity is still busy, a spinner is shown and task 6 is posted on the main
            // looper to run 8000 ms (8 s) later.
            if (diagnosisActivity.isBusy) {
               diagnosisActivity.showLoadingSpinner();
               new Handler(Looper.getMainLooper()).postDelayed(new DiagnosisActivityTask(diagnosisActivity, 6), 8000L);
               return;
            }
            return;
         case 1:
            // Every AppState field is first reset to empty, so nothing from a case edited earlier
            // survives. The fields are then refilled from this activity.
            AppState appState = AppState.instance;
            AppState.caseNumber = "";
            AppState.patientName = "";
            AppState.doctorName = "";
            AppState.clinicCode = "";
            AppState.region = "";
            AppState.pageIndex = 0;
            AppState.pageSize = 0;
            AppState.totalCount = 0;
            AppState.offsetX = 0.0d;
            AppState.offsetY = 0.0d;
            ArrayList arrayList = AppState.pendingItems;
            arrayList.clear();
            ArrayList arrayList2 = AppState.selectedItems;
            arrayList2.clear();
            ArrayList arrayList3 = AppState.history;
            arrayList3.clear();
            AppState.selectedIndex = 0;
            AppState.recordList = new ToothRecord();
            AppState.loaded = false;
            // loaded ends up equal to isFinalData; the false just before it only belongs to the
            // reset block.
            AppState.loaded = diagnosisActivity.isFinalData;
            CaseRecord caseRecord = diagnosisActivity.caseInfo;
            if (caseRecord != null) {
               caseRecord.toJsonString();
            }
            String caseId = diagnosisActivity.caseId;
            AppState.caseNumber = caseId;
            CaseRecord caseRecord2 = diagnosisActivity.caseInfo;
            String str = null;
            // Patient, dentist, clinic and notes text each fall back to an empty string when
            // caseInfo or the field is null, so these four AppState strings are never null here.
            // caseNumber is copied without that fallback.
            String str2 = caseRecord2 != null ? caseRecord2.patientName : null;
            if (str2 == null) {
               str2 = "";
            }
            AppState.patientName = str2;
            String str3 = caseRecord2 != null ? caseRecord2.dentistName : null;
            if (str3 == null) {
               str3 = "";
            }
            AppState.doctorName = str3;
            String str4 = caseRecord2 != null ? caseRecord2.dentistClinic : null;
            if (str4 == null) {
               str4 = "";
            }
            AppState.clinicCode = str4;
            if (caseRecord2 != null) {
               str = caseRecord2.notes;
            }
            AppState.region = str == null ? "" : str;
            AppState.pageIndex = diagnosisActivity.pageIndex;
            AppState.pageSize = diagnosisActivity.pageSize;
            AppState.totalCount = diagnosisActivity.totalCount;
            // upperDeltaZ is stored as offsetX and upperDeltaY as offsetY.
            AppState.offsetX = diagnosisActivity.upperDeltaZ;
            AppState.offsetY = diagnosisActivity.upperDeltaY;
            // These locals are the AppState lists cleared above, so after addAll they hold exactly
            // the activity's current items.
            arrayList.addAll(diagnosisActivity.pageItems);
            arrayList2.addAll(diagnosisActivity.extraItems);
            arrayList3.addAll((Collection) diagnosisActivity.savedIssues);
            // isOpeningEdit stops repeated taps. The first tap sets it and posts task 8 after 600
            // ms. Any tap while it is still set only logs.
            if (!diagnosisActivity.isOpeningEdit) {
               diagnosisActivity.isOpeningEdit = true;
               new Handler().postDelayed(new DiagnosisActivityTask(diagnosisActivity, 8), 600L);
               // With no case info, AppState is still filled but the edit screen is not opened.
               if (diagnosisActivity.caseInfo == null) {
                  return;
               }
               // The edit activity is started only when AppUtils does not report it as already
               // running, so a second instance is not launched.
               if (!AppUtils.isActivityRunning(diagnosisActivity, DiagnosisEditActivity.class)) {
                  diagnosisActivity.startActivity(new Intent(diagnosisActivity, DiagnosisEditActivity.class));
                  return;
               }
               Log.d("####", "DiagnosisEditActivity is running.");
               return;
            }
            Log.d("####", "is going to DiagnosisEditActivity");
            return;
         case 2:
            View view2 = diagnosisActivity.contentView;
            // There is no export when contentView is null or has zero width or height, because a
            // bitmap cannot be created with a zero dimension.
            if (view2 != null && view2.getWidth() > 0 && view2.getHeight() > 0) {
               Context context = MainApplication.instance;
               // The action bar layout is set to GONE (8) during the capture and back to VISIBLE
               // (0) once the PDF page is finished.
               View view3 = diagnosisActivity.actionBarLayout;
               if (view3 != null) {
                  view3.setVisibility(8);
               }
               // First capture: the content view drawn at its current size into an ARGB_8888
               // bitmap.
               Bitmap createBitmap = Bitmap.createBitmap(view2.getWidth(), view2.getHeight(), Bitmap.Config.ARGB_8888);
               view2.draw(new Canvas(createBitmap));
               ImageView imageView = new ImageView(context);
               imageView.setImageBitmap(createBitmap);
               imageView.setLayoutParams(new ViewGroup.LayoutParams(view2.getWidth(),
                                                                    view2.getHeight()));
               // The capture is wrapped in an ImageView measured with an EXACTLY width equal to
               // the view's and an UNSPECIFIED height. The second bitmap then takes the height the
               // ImageView chooses for that width.
               imageView.measure(View.MeasureSpec.makeMeasureSpec(view2.getWidth(), 1073741824),
                                 View.MeasureSpec.makeMeasureSpec(0, 0));
               imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
               int measuredWidth = imageView.getMeasuredWidth();
               int measuredHeight = imageView.getMeasuredHeight();
               if (measuredWidth != 0 && measuredHeight != 0) {
                  Bitmap createBitmap2 = Bitmap.createBitmap(measuredWidth, measuredHeight,
                                                             Bitmap.Config.ARGB_8888);
                  imageView.draw(new Canvas(createBitmap2));
                  Math.ceil(measuredHeight / 1120.0d);
                  // One page sized to the captured view plus a 40px margin on each side
                  PdfDocument pdfDocument = new PdfDocument();
                  // Both sizes grow by 80 inside the builder call. For example, a 1080 x 2000
                  // capture gives a 1160 x 2080 page with the bitmap drawn at (40, 40).
                  PdfDocument.Page startPage = pdfDocument.startPage(new PdfDocument.PageInfo.Builder((measuredWidth += 80),
                                                                                                      (measuredHeight += 80),
                                                                                                      1).create());
                  startPage.getCanvas().drawBitmap(createBitmap2, 40.0f, 40.0f, null);
                  pdfDocument.finishPage(startPage);
                  // The intermediate bitmap is recycled as soon as the page is finished and is not
                  // touched again.
                  createBitmap2.recycle();
                  View view4 = diagnosisActivity.actionBarLayout;
                  if (view4 != null) {
                     view4.setVisibility(0);
                  }
                  // The file name starts with the patient name, or with diagnosis_report when the
                  // name is null or empty.
                  CaseRecord caseRecord3 = diagnosisActivity.caseInfo;
                  String str5 = caseRecord3 != null ? caseRecord3.patientName : null;
                  String reportName = "";
                  if (str5 != null) {
                     reportName = str5;
                  }
                  int named = 0;
                  if (reportName.length() != 0) {
                     named = 1;
                  }
                  if (named == 0) {
                     reportName = "diagnosis_report";
                  }
                  // The result has the form name_yyyyMMdd_HHmmss_uuid. The random UUID keeps two
                  // exports made in the same second from sharing a file name.
                  String str6 = reportName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_" + UUID.randomUUID();
                  // The PDF goes into the application context's app-specific external files
                  // directory.
                  File file = new File(context.getExternalFilesDir(null), str6 + ".pdf");
                  // The inner try closes the stream whether writeTo succeeds or throws. On any
                  // Exception, the partial file is deleted, a failure toast is shown, the document
                  // is closed, and nothing is shared. The outer catch closes the document for
                  // other Throwables and rethrows them.
                  try {
                     try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                           pdfDocument.writeTo(fileOutputStream);
                        } catch (Throwable th) {
                           CloseableKt.closeFinally(fileOutputStream, th);
                           throw th;
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                     } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(diagnosisActivity, R.string.fail_to_share_dia_report, Toast.LENGTH_SHORT).show();
                        pdfDocument.close();
                        return;
                     }
                  } catch (Throwable th) {
                     pdfDocument.close();
                     throw th;
                  }
                  pdfDocument.close();
                  // The authority is the package name plus .provider. getUriForFile throws unless
                  // a FileProvider with that authority covers this directory.
                  Uri uri = FileProvider.getUriForFile(diagnosisActivity, diagnosisActivity.getApplicationContext().getPackageName() + ".provider", file);
                  Intent intent = new Intent("android.intent.action.SEND");
                  intent.setType("application/pdf");
                  intent.putExtra("android.intent.extra.STREAM", uri);
                  // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the app chosen to receive the
                  // file can read the content URI.
                  intent.addFlags(1);
                  diagnosisActivity.startActivity(Intent.createChooser(intent, diagnosisActivity.getString(R.string.share_pdf_file)));
               }
            }
            return;
         default:
            SessionManager.getInstance().getClass();
            String string;
            // The tip text depends on whether SessionManager reports an active session.
            if (SessionManager.isActive()) {
               string = diagnosisActivity.getString(R.string.share_dia_report_tip1);
            } else {
               string = diagnosisActivity.getString(R.string.share_dia_report_tip2);
            }
            app.state.AppState.style = new app.loading.LoadingState();
            // The strings passed are the share title, the chosen tip, the share-via-QR label and
            // the cancel label. A DiagnosisDialogListener with code 1 is stored in the returned
            // object's T field.
            y8.c0_2 builder = y8.c0_2.T(diagnosisActivity.getString(R.string.share_dia_report), string, diagnosisActivity.getString(R.string.share_via_qr), diagnosisActivity.getString(R.string.cancel));
            builder.T = new DiagnosisDialogListener(diagnosisActivity, 1);
            j5.e_2 dialogStyle = new j5.e_2();
            dialogStyle.b = 16;
            builder.R(dialogStyle);
            j5.e_2 dialogStyle2 = new j5.e_2();
            dialogStyle2.b = 16;
            builder.P(dialogStyle2);
            builder.Q();
            return;
      }
   }
}
