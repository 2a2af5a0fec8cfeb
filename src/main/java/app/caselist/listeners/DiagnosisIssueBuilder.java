/*
 * Builds the detail panel for one tooth record inside the diagnosis screen as a Kotlin no-argument
 * function that returns Unit. It adds a header row with the notation label and one colored chip
 * per tag, then rows of image tiles for the record's flags three at a time, then description and
 * solution text blocks. When the activity holds final data, tiles come straight from the flag
 * name. Otherwise the flag is matched to a resource key, the key's source image is cropped by its
 * stored coordinates, and the crop backs the tile when it is saved. The solution block carries a
 * ShareTask wrapping the constructor's callback.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.graphics.Logger;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.report.ShareTask;
import app.support.AppColors;
import app.support.AppUtils;
import kotlin.Unit;

public final class DiagnosisIssueBuilder extends Lambda implements Function0 {
   public final DiagnosisActivity activity;
   public final ToothRecord issue;
   public final Function0 callback;

   /**
    * The callback is kept only to be passed to the ShareTask of the solution block.
    */
   public DiagnosisIssueBuilder(DiagnosisActivity activity, ToothRecord issue, DiagnosisDeleteTask callback) {
      super(0);
      this.activity = activity;
      this.issue = issue;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      String text;
      DiagnosisActivity diagnosisActivity = this.activity;
      ToothRecord record = this.issue;
      diagnosisActivity.clearViews();
      LinearLayout headerRow = new LinearLayout(diagnosisActivity);
      // Horizontal row (orientation 0) sized WRAP_CONTENT (-2) whose children are vertically
      // centered by gravity 16; the label itself is pinned to the top with gravity 48.
      headerRow.setOrientation(0);
      ViewGroup.MarginLayoutParams headerParams = new LinearLayout.LayoutParams(-2, -2);
      int headerMargin = AppUtils.dpToPx(12);
      headerParams.setMargins(headerMargin, headerMargin, 0, AppUtils.dpToPx(6));
      headerRow.setLayoutParams(headerParams);
      headerRow.setGravity(16);
      text = diagnosisActivity.getString(R.string.notation);
      View labelView = DiagnosisActivity.createLabelView(diagnosisActivity, text, AppColors.labelText, AppUtils.isTablet()?20.0F:16.0F, false);
      int labelMargin = AppUtils.dpToPx(6);
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
      labelParams.setMargins(0, 0, labelMargin, 0);
      labelParams.gravity = 48;
      labelView.setLayoutParams(labelParams);
      headerRow.addView(labelView);
      // Flex wrap 1 lets the chips flow onto further lines when they don't fit on one.
      FlexboxLayout tagContainer = new FlexboxLayout(diagnosisActivity, null);
      tagContainer.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
      tagContainer.setFlexDirection(0);
      tagContainer.setFlexWrap(1);
      tagContainer.setJustifyContent(0);
      tagContainer.setAlignItems(2);
      tagContainer.setAlignContent(3);
      tagContainer.setShowDivider(7);
      headerRow.addView(tagContainer);

      // Tags are copied to a list and each becomes a chip filled with record.getColor(), 26dp tall
      // with 18sp text on tablets and 20dp with 14sp otherwise.
      for (String tag : (List<String>) CollectionsKt.toList(record.tags)) {
         TextView tagView = new TextView(diagnosisActivity);
         tagView.setTextColor(-16777216);
         int height;
         if(AppUtils.isTablet()) {
            height = 26;
         } else {
            height = 20;
         }

         tagView.setHeight(AppUtils.dpToPx(height));
         tagView.setTextSize(AppUtils.isTablet()?18.0F:14.0F);
         int padding = AppUtils.dpToPx(4);
         tagView.setPadding(padding, 0, padding, 0);
         tagView.setGravity(17);
         tagView.setText(tag);
         tagView.setTextColor(AppColors.white);
         GradientDrawable background = new GradientDrawable();
         background.setCornerRadius(9.0F);
         background.setColor(record.getColor());
         tagView.setBackground(background);
         int tagMargin = AppUtils.dpToPx(5);
         LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
         tagParams.setMargins(tagMargin, tagMargin, 0, 0);
         tagParams.gravity = 48;
         tagView.setLayoutParams(tagParams);
         tagContainer.addView(tagView);
      }

      // With no content view the header is built but never attached.
      ViewGroup contentView = diagnosisActivity.contentView;
      if(contentView != null) {
         contentView.addView(headerRow);
      }

      diagnosisActivity.clearViews();
      LinkedHashSet flags = record.flags;
      int flagCount = flags.size();
      // Flags are laid out three per row
      int rowCount = flagCount / 3;
      // Ceiling division: 7 flags give 7 / 3 = 2 full rows plus one for the remainder, so 3 rows,
      // the last holding a single tile.
      if (flagCount % 3 != 0) {
         rowCount++;
      }

      for(int row = 0; row < rowCount; ++row) {
         LinearLayout rowLayout = new LinearLayout(diagnosisActivity);
         rowLayout.setOrientation(0);
         // Full-width rows (-1 is MATCH_PARENT) whose tiles start at the leading edge (gravity
         // 8388611 is START).
         ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
         rowParams.setMargins(0, AppUtils.dpToPx(12), 0, AppUtils.dpToPx(4));
         rowLayout.setLayoutParams(rowParams);
         rowLayout.setGravity(8388611);
         ViewGroup rowParent = diagnosisActivity.contentView;
         if(rowParent != null) {
            rowParent.addView(rowLayout);
         }

         if(!flags.isEmpty()) {
            // The flags are sorted in natural string order on each row, so tiles follow
            // alphabetical order rather than the set's insertion order; flags {"b","a"} give "a"
            // then "b".
            List sortedFlags = CollectionsKt.sorted((Iterable)CollectionsKt.toList(flags));

            for(int column = 0; column < 3; ++column) {
               int index = row * 3 + column;
               // Slots past the end of the list, in a short last row, get no tile.
               if(index < sortedFlags.size()) {
                  text = (String)sortedFlags.get(index);
                  // Final data needs no cropping: the tile is created from the flag text itself.
                  if(diagnosisActivity.isFinalData) {
                     TaggedImageView tile = diagnosisActivity.createImageTile(column, text);
                     tile.setIssueName(record.condition);
                     tile.setIssueId(record.code);
                     rowLayout.addView(tile);
                  } else {
                     ArrayList resourceKeys = diagnosisActivity.resourceKeys;
                     ArrayList matches = new ArrayList();

                     // A resource key matches when its prefix equals the flag and its name equals
                     // the record's condition, ignoring case under Locale.ROOT.
                     for (Object candidate : resourceKeys) {
                        ResourceKeyBuilder keyBuilder = (ResourceKeyBuilder)candidate;
                        if(Objects.equals(keyBuilder.prefix, text)
                              && Objects.equals(keyBuilder.name.toLowerCase(Locale.ROOT), record.condition.toLowerCase(Locale.ROOT))) {
                           matches.add(candidate);
                        }
                     }

                     // Only the first match is used; with none, this column is left empty.
                     ResourceKeyBuilder match = (ResourceKeyBuilder)CollectionsKt.firstOrNull(matches);
                     if(match != null) {
                        String key = match.buildKey();
                        File imageFile = AppUtils.getImageFile(key);
                        // Any old cached crop is deleted first, so the tile never shows a stale
                        // one; if no crop is saved afterwards, the tile falls back to the prefix.
                        if(imageFile.exists()) {
                           AppUtils.deleteFileIfExists(imageFile);
                        }

                        // The uncropped source is loaded by prefix; null here makes every crop
                        // step below skip.
                        Bitmap bitmap = AppUtils.loadBitmap(match.prefix);
                        boolean saved = false;

                        // Each crop is applied to the result of the previous one, so a rectangle
                        // followed by a point narrows an already cropped image; each successful
                        // crop overwrites the file under the key.
                        for (List upload : (ArrayList<List>) match.uploads) {
                           // Entries with four or more values are read as left, top, right,
                           // bottom; two or three values as a point x, y; fewer than two are
                           // skipped.
                           if(upload.size() < 4) {
                              if(upload.size() < 2) {
                                 continue;
                              }

                              Double x = StringsKt.toDoubleOrNull((String)upload.get(0));
                              Double y = StringsKt.toDoubleOrNull((String)upload.get(1));
                              if(x != null && y != null) {
                                 float pointX = (float)x.doubleValue();
                                 float pointY = (float)y.doubleValue();
                                 if(bitmap != null) {
                                    bitmap = Logger.cropToPoint(bitmap, new PointF(pointX, pointY));
                                 } else {
                                    bitmap = null;
                                 }

                                 // Once a crop yields null the bitmap stays null, so every later
                                 // entry is skipped and saved keeps its last value.
                                 if(bitmap == null) {
                                    continue;
                                 }

                                 saved = AppUtils.saveBitmapToFile(bitmap, key);
                                 continue;
                              }
                           } else {
                              Double left = StringsKt.toDoubleOrNull((String)upload.get(0));
                              Double top = StringsKt.toDoubleOrNull((String)upload.get(1));
                              Double right = StringsKt.toDoubleOrNull((String)upload.get(2));
                              Double bottom = StringsKt.toDoubleOrNull((String)upload.get(3));
                              if(left != null && top != null && right != null && bottom != null) {
                                 float rectLeft = (float)left.doubleValue();
                                 float rectTop = (float)top.doubleValue();
                                 float rectRight = (float)right.doubleValue();
                                 float rectBottom = (float)bottom.doubleValue();
                                 if(bitmap != null) {
                                    bitmap = Logger.cropToRect(bitmap, new RectF(rectLeft, rectTop, rectRight, rectBottom));
                                 } else {
                                    bitmap = null;
                                 }

                                 if(bitmap == null) {
                                    continue;
                                 }

                                 saved = AppUtils.saveBitmapToFile(bitmap, key);
                                 continue;
                              }
                           }

                           // Reached only when one of the needed values doesn't parse as a number,
                           // e.g. ["a", "5"]; the entry is logged and skipped.
                           Log.d("####", "转换失败");
                        }

                        TaggedImageView tile;
                        // saved reflects the last save attempted: true selects the cropped file by
                        // key, false the original image by prefix.
                        if(saved) {
                           tile = diagnosisActivity.createImageTile(column, match.buildKey());
                        } else {
                           tile = diagnosisActivity.createImageTile(column, match.prefix);
                        }

                        tile.setIssueName(record.condition);
                        tile.setIssueId(record.code);
                        rowLayout.addView(tile);
                     }
                  }
               }
            }
         }
      }

      // Title blocks take 20sp text and 16 lines on tablets, 16sp and 10 lines otherwise; the body
      // blocks below are italic with a zero duration.
      ViewStyleConfig descriptionTitle = new ViewStyleConfig();
      text = diagnosisActivity.getString(R.string.description);
      descriptionTitle.setLabel(text);
      descriptionTitle.textSize = AppUtils.isTablet()?20.0F:16.0F;
      descriptionTitle.gravity = 12;
      int lines;
      if(AppUtils.isTablet()) {
         lines = 16;
      } else {
         lines = 10;
      }

      descriptionTitle.lines = lines;
      diagnosisActivity.addTextBlock(descriptionTitle, null);
      ViewStyleConfig descriptionBody = new ViewStyleConfig();
      descriptionBody.setLabel(record.getDescription(null));
      descriptionBody.textSize = AppUtils.isTablet()?20.0F:16.0F;
      descriptionBody.italic = true;
      descriptionBody.gravity = 12;
      descriptionBody.duration = 0L;
      diagnosisActivity.addTextBlock(descriptionBody, null);
      ViewStyleConfig solutionTitle = new ViewStyleConfig();
      text = diagnosisActivity.getString(R.string.solution);
      solutionTitle.setLabel(text);
      solutionTitle.textSize = AppUtils.isTablet()?20.0F:16.0F;
      solutionTitle.gravity = 12;
      solutionTitle.lines = AppUtils.isTablet()?16:10;
      diagnosisActivity.addTextBlock(solutionTitle, null);
      ViewStyleConfig solutionBody = new ViewStyleConfig();
      solutionBody.setLabel(record.getSolution(null));
      solutionBody.textSize = AppUtils.isTablet()?20.0F:16.0F;
      solutionBody.italic = true;
      solutionBody.gravity = 12;
      solutionBody.duration = 0L;
      // Only the solution body gets an action, a ShareTask of mode 2 built from the activity and
      // the constructor's callback; the other blocks pass null.
      diagnosisActivity.addTextBlock(solutionBody, new ShareTask(2, diagnosisActivity, this.callback));
      return Unit.INSTANCE;
   }
}
