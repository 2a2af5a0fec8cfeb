/*
 * Handles clicks on the report preview screen, with the mode chosen at construction picking the
 * action. Mode 0 closes the screen. Mode 1 draws the report content into a bitmap, places it on a
 * single PDF page, writes that page to the app's external files directory and offers the file
 * through a share chooser. Any other mode opens a confirmation dialog for sharing via QR, whose
 * confirm button runs ReportPreviewClickListener2 in mode 1.
 */
package app.caselist.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;
import com.talrorex.pandaunion.main.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.clinic.model.SessionManager;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.loading.LoadingState;

public final class ReportPreviewClickListener implements View.OnClickListener {
   public final int mode;
   public final ReportPreviewActivity activity;

   public ReportPreviewClickListener(ReportPreviewActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
       ReportPreviewActivity previewActivity = this.activity;
       String tip;
       switch (this.mode) {
           default: {
               SessionManager.getInstance();
               // The tip text depends on SessionManager.isChineseRegion().
               tip = SessionManager.isChineseRegion() ? previewActivity.getString(R.string.share_dia_report_tip1) : previewActivity.getString(R.string.share_dia_report_tip2);
               // The shared AppState.style is replaced before each dialog is built.
               app.state.AppState.style = new LoadingState();
               MessageDialog dialog = MessageDialog.newInstance(previewActivity.getString(R.string.share_dia_report), tip, previewActivity.getString(R.string.share_via_qr), previewActivity.getString(R.string.cancel));
               dialog.confirmCallback = new ReportPreviewClickListener2(previewActivity, 1);
               DialogStyle titleStyle = new DialogStyle();
               titleStyle.textSize = 16;
               dialog.setTitleStyle(titleStyle);
               DialogStyle messageStyle = new DialogStyle();
               messageStyle.textSize = 16;
               dialog.setMessageStyle(messageStyle);
               dialog.show();
               return;
           }
          case 0:
            previewActivity.finish();
            return;
         case 1:
            View contentView = previewActivity.contentView;
            // Without a content view there is nothing to draw, so the click does nothing.
            if(contentView == null) {
               return;
            }

            Context context = MainApplication.instance;
            View actionButtons = previewActivity.actionButtonsFrame;
            if(actionButtons != null) {
               // The action buttons are GONE (8) while the content is drawn and are set VISIBLE
               // (0) again once the page is finished.
               actionButtons.setVisibility(8);
            }

            Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
            contentView.draw(new Canvas(bitmap));
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(contentView.getWidth(), contentView.getHeight()));
            // The spec is EXACTLY the content width with an UNSPECIFIED height, so the ImageView
            // takes its height from the captured bitmap at that width.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(contentView.getWidth(), 1073741824);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            imageView.measure(widthSpec, heightSpec);
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            int width = imageView.getMeasuredWidth();
            int height = imageView.getMeasuredHeight();
            // A zero measured side stops the export before the second bitmap is created.
            if (width == 0 || height == 0) {
               return;
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            imageView.draw(new Canvas(bitmap));
            Math.ceil((double) height / 1120);
            PdfDocument document = new PdfDocument();
            // Single page with a 40px margin on every side
            PdfDocument.PageInfo pageInfo = (new PdfDocument.PageInfo.Builder(width + 80, height + 80, 1)).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            // A 1080 by 2400 capture, for example, gives a 1160 by 2480 page with the image drawn
            // from (40, 40).
            canvas.drawBitmap(bitmap, 40.0F, 40.0F, null);
            document.finishPage(page);
            bitmap.recycle();
            actionButtons = previewActivity.actionButtonsFrame;
            if(actionButtons != null) {
               actionButtons.setVisibility(0);
            }

            // getReportData runs before AppState.patientName is read for the file name.
            previewActivity.getReportData();
            String patientName = AppState.patientName;
            String prefix;
            if(patientName.length() == 0) {
               prefix = "diagnosis_report";
            } else {
               prefix = patientName;
            }

            // The name joins the patient name (or "diagnosis_report"), a yyyyMMdd_HHmmss timestamp
            // and a random UUID with underscores, so two exports in the same second still differ.
            String fileName = prefix + "_"
                  + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())
                  + "_" + UUID.randomUUID();
            fileName = fileName + ".pdf";

            // The file is written to the app-specific external files directory of the application
            // context.
            File file = new File(context.getExternalFilesDir(null), fileName);

            try {
               // On any write failure the partial file is deleted, a failure toast shows and the
               // share is skipped; the document is closed in both cases.
               try (FileOutputStream stream = new FileOutputStream(file)) {
                  document.writeTo(stream);
               }
            } catch (Exception e) {
               e.printStackTrace();
               file.delete();
               Toast.makeText(previewActivity, R.string.fail_to_share_dia_report, Toast.LENGTH_SHORT).show();
               return;
            } finally {
               document.close();
            }

            // The authority is the package name plus ".provider", which must match the
            // FileProvider the app declares for this URI to be produced.
            String authority = previewActivity.getApplicationContext().getPackageName() + ".provider";
            Uri uri = FileProvider.getUriForFile(previewActivity, authority, file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("application/pdf");
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the chosen app read the PDF
            // through the content URI.
            intent.addFlags(1);
            previewActivity.startActivity(Intent.createChooser(intent, previewActivity.getString(R.string.share_pdf_file)));
      }
   }
}
