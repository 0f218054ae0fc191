/*
 * Decides which candidate attachments go into a result list by applying a configurable free
 * attachment count and remaining paid quotas for two categories, image/video and document/audio,
 * and reports the outcome through an AttachmentFilter. Quota lookups on InAppManager are
 * asynchronous and chained: the image/video count is fetched first, and its callback then asks for
 * the document/audio count, so the selection, status and launch decisions all run inside the
 * second callback. countExceeding holds the shared arithmetic for how many items lie beyond the
 * free allowance, and updateCounts uses it to consume quota once a selection is final. A single
 * static instance, rebuilt per Activity, holds the store and config handles.
 */
package app.attach;

import app.misc.CreditsUtil;
import app.misc.PremiumDialogs;
import app.misc.PremiumPromptDialog;

import app.billing2.FeatureFlags;
import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import callbacks.ResultCallback;

public class AttachmentPicker {
  /**
   * Cached static instance; getInstance replaces it whenever a different Activity is passed, so
   * only the most recently used Activity is held.
   */
  private static AttachmentPicker instance;
  /**
   * Weak, so the static instance does not keep the Activity alive; getActivity returns null after
   * the Activity is collected.
   */
  private final WeakReference activityRef;
  private final InAppManager store;
  private final SubscriptionManager2 attachConfig;
  private final Handler handler = new Handler();

  private AttachmentPicker(Activity activity) {
    this.activityRef = new WeakReference(activity);
    this.store = InAppManager.ofActivity(activity);
    this.attachConfig = SubscriptionManager2.fromActivity(activity);
  }

  /**
   * The cached instance is reused only for the same Activity, compared by identity. A different
   * Activity, or a collected one whose reference now reads null, causes a new instance to replace
   * the old one.
   */
  public static AttachmentPicker getInstance(Activity activity) {
    if (instance == null || activity != instance.getActivity()) {
      instance = new AttachmentPicker(activity);
    }

    return instance;
  }

  public static void pickAttachments(Activity activity, List existingAttachments, List selectedAttachments, List candidateAttachments, List result, AttachmentFilter filter) {
    pickAttachments(activity, existingAttachments, selectedAttachments, candidateAttachments, result, true, filter);
  }

  /**
   * When applyLimit is true, the asynchronous quota-aware path runs; when false, the synchronous
   * path runs and checks only the max_number_attachment flag.
   */
  public static void pickAttachments(Activity activity, List existingAttachments, List selectedAttachments, List candidateAttachments, List result, boolean applyLimit, AttachmentFilter filter) {
    if (applyLimit) {
      pickWithLimits(activity, existingAttachments, selectedAttachments, candidateAttachments, result, filter);
    } else {
      addAttachmentsLimited(activity, existingAttachments, selectedAttachments, candidateAttachments, result, filter);
    }

  }

  /**
   * Offers each candidate that is non-null, has a URI and is not already in result to
   * filter.accept, in order. Paid quotas are not consulted. With the flag on, once result holds
   * maxAttachs items the remaining candidates count as excess, and a limit alert plus
   * onResult(false, false) follow. Otherwise the return value is the outcome of the last accept
   * call.
   */
  private static boolean addAttachmentsLimited(Activity activity, List existingAttachments, List selectedAttachments, List candidateAttachments, List result, AttachmentFilter filter) {
    AttachmentPicker instance = getInstance(activity);
    boolean applyLimit = FeatureFlags.getInstance().isEnabled("max_number_attachment");
    int maxAttachs = FeatureFlags.getInstance().getInt("max_number_attachment", 1);
    List excessAttachs = null;
    boolean success = false;
    for(int i = 0; i < candidateAttachments.size(); ++i) {
      // Hard cap of 100 attachments in total
      if (result.size() >= 100)  {
        // The cap is checked before every candidate, so it stops the run even when candidates
        // remain; onResult gets totalLimitReached true and nothing more is added.
        filter.onResult(false , true);
        return false;
      }
      Attach attach = (Attach)candidateAttachments.get(i);
      if (attach != null && attach.getUri() != null && !result.contains(attach)) {
        if (!applyLimit || result.size() < maxAttachs) {
          success = filter.accept(attach);
          if (success) {
            result.add(attach);
          }
        } else {
          // Example: with maxAttachs 1, an empty result and two accepted candidates, the first is
          // added and the excess list starts at the second.
          excessAttachs = candidateAttachments.subList(i, candidateAttachments.size());
          break;
        }
      }
    }

    if (excessAttachs != null && !excessAttachs.isEmpty()) {
      PremiumDialogs.getInstance(instance.getActivity()).showAttachmentLimitAlert();
      filter.onResult(false, false);
      return false;
    } else {
      filter.onResult(true, false);
      return success;
    }
  }

  /**
   * Fetches the image/video quota, then the document/audio quota, and only then filters
   * candidates. result is mutated later, on the callback, so callers cannot rely on it being
   * filled when this returns. A count of -1 means unlimited throughout. If either lookup calls
   * onError, nothing is added and filter.onResult is never called.
   */
  public static void pickWithLimits(Activity activity, List<Attach> existingAttachments, List selectedAttachments, List candidateAttachments, List<Attach> result, AttachmentFilter filter) {
    AttachmentPicker instance = getInstance(activity);
    instance.store.getRemainingCount("attachment_img_video", new ResultCallback() {
      @Override
      public boolean onError(String message) {
        return false;
      }

      public boolean onImageCount(Integer imageCount) {
        instance.store.getRemainingCount("attachment_doc_audio", new ResultCallback() {
          @Override
          public boolean onError(String message) {
            return false;
          }

          public boolean onDocCount(Integer docCount) {
            boolean applyLimit = FeatureFlags.getInstance().isEnabled("max_number_attachment");
            int maxAttachs = FeatureFlags.getInstance().getInt("max_number_attachment", 1);
            // Items already in result are split by category so countExceeding can tell how many of
            // them are already charged against each quota.
            List newMedia = result.stream().filter(AttachmentPicker::isImageOrVideo).collect(Collectors.toList());
            List newDocs = result.stream().filter(AttachmentPicker::isDocOrAudio).collect(Collectors.toList());
            List oldMedia = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isImageOrVideo2).collect(Collectors.toList());
            List oldDocs = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isDocOrAudio2).collect(Collectors.toList());
            int alreadyChargedMedia = AttachmentPicker.countExceeding(oldMedia, selectedAttachments, newMedia, "attachment_img_video");
            int alreadyChargedDocs = AttachmentPicker.countExceeding(oldDocs, selectedAttachments, newDocs, "attachment_doc_audio");
            // Quota left after the already-charged items, floored at 0 and kept at -1 when
            // unlimited. Example: imageCount 5 with 2 charged gives 3; imageCount 1 with 2 charged
            // gives 0.
            int remainingImg = imageCount.equals(-1) ? -1 : (imageCount > alreadyChargedMedia ? imageCount - alreadyChargedMedia : 0);
            int remainingDoc = docCount.equals(-1) ? -1 : (docCount > alreadyChargedDocs ? docCount - alreadyChargedDocs : 0);
            List overLimit = new ArrayList();
            // Candidates that are already in existingAttachments pass without touching any
            // counter; a null list becomes an empty one so contains can be called.
            List free = existingAttachments;
            if (free == null) {
              free = new ArrayList();
            }

            // Free slots are shared: media already in result use them first, then documents.
            // Example: maxAttachs 3 with one media and one document in result leaves remainingFree
            // 1.
            int remainingMerged = newMedia.size() >= maxAttachs ? 0 : maxAttachs - newMedia.size();
            int remainingFree = newDocs.size() >= remainingMerged ? 0 : remainingMerged - newDocs.size();

            for(int i = 0; i < candidateAttachments.size(); ++i) {
              if (result.size() >= 100) {
                filter.onResult(false, true);
                return false;
              }

              Attach attach = (Attach)candidateAttachments.get(i);
              if (attach != null && attach.getUri() != null && !result.contains(attach)) {
                boolean isMedia = attach.isVideo() || attach.isImage();
                boolean isDoc = attach.isDocument() || attach.isAudio();
                if (((List)free).contains(attach)) {
                  if (filter.accept(attach)) {
                    result.add(attach);
                  }
                } else if (applyLimit && remainingFree <= 0 && (!isMedia || remainingImg != -1 && remainingImg <= 0) && (!isDoc || remainingDoc != -1 && remainingDoc <= 0)) {
                  overLimit.add(attach);
                } else if (filter.accept(attach)) {
                  result.add(attach);
                  // An accepted item is charged to a free slot first, then to its category quota;
                  // unlimited (-1) quotas are never decremented.
                  if (applyLimit) {
                    if (remainingFree > 0) {
                      --remainingFree;
                    } else if (isMedia && remainingImg != -1) {
                      --remainingImg;
                    } else if (isDoc && remainingDoc != -1) {
                      --remainingDoc;
                    }
                  }
                }
              }
            }

            // Any rejected item reports failure. If both quotas were 0 when fetched, the plain
            // limit alert is shown; otherwise a prompt shows how many items were left out.
            if (!overLimit.isEmpty()) {
              filter.onResult(false, false);
              if (imageCount == 0 && docCount == 0) {
                PremiumDialogs.getInstance(instance.getActivity()).showAttachmentLimitAlert();
              } else {
                PremiumPromptDialog.getInstance(instance.getActivity()).showPostLimitDialog(overLimit.size());
              }
            } else {
              filter.onResult(true, false);
            }

            return false;
          }

          @Override
          public boolean onSuccess(Object value) {
            return onDocCount((Integer) value);
          }
        });
        return false;
      }

      @Override
      public boolean onSuccess(Object value) {
        // The store's value is cast to Integer, so anything other than an Integer count would
        // throw here.
        return onImageCount((Integer) value);
      }
    });
  }

  /**
   * An attachment counts as media if it is an image or video, and as a document if it is a
   * document or audio; isImageOrVideo2 and isDocOrAudio2 apply the same tests to the existing
   * lists.
   */
  private static boolean isImageOrVideo(Attach a) {
    return a.isImage() || a.isVideo();
  }

  private static boolean isDocOrAudio(Attach a) {
    return a.isDocument() || a.isAudio();
  }

  private static boolean isImageOrVideo2(Attach a) {
    return a.isImage() || a.isVideo();
  }

  private static boolean isDocOrAudio2(Attach a) {
    return a.isDocument() || a.isAudio();
  }

  /**
   * Charges quota for a finished selection. For each category, countExceeding gives how many final
   * attachments lie beyond the free allowance, and that many units are consumed from the matching
   * store key. A category at zero consumes nothing, and no callback is passed, so the outcome is
   * not observed.
   */
  public static void updateCounts(Activity activity, List<Attach> existingAttachments, List selectedAttachments, List<Attach> finalAttachments) {
    AttachmentPicker instance = getInstance(activity);
    List newMedia = (List)finalAttachments.stream().filter(AttachmentPicker::isImageOrVideo).collect(Collectors.toList());
    List newDocs = (List)finalAttachments.stream().filter(AttachmentPicker::isDocOrAudio).collect(Collectors.toList());
    List oldMedia = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isImageOrVideo2).collect(Collectors.toList());
    List oldDocs = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isDocOrAudio2).collect(Collectors.toList());
    int mediaIncrement = countExceeding(oldMedia, selectedAttachments, newMedia, "attachment_img_video");
    int docIncrement = countExceeding(oldDocs, selectedAttachments, newDocs, "attachment_doc_audio");
    if (mediaIncrement > 0) {
      instance.store.consumeQuota("attachment_img_video", mediaIncrement, null);
    }

    if (docIncrement > 0) {
      instance.store.consumeQuota("attachment_doc_audio", docIncrement, null);
    }

  }

  private static boolean isSameAttach(Attach a, Attach b) {
    // b is the list element in containsAttach, so list elements must be non-null.
    return b.equals(a);
  }

  private static boolean containsAttach(List<Attach> list, Attach a) {
    return list.stream().anyMatch((i) -> {
      return isSameAttach(a, i);
    });
  }

  // Number of attachments in newAttachs beyond the free allowance that must be charged to the given key.
  public static int countExceeding(List<Attach> existingAttachments, List allNewAttachments, List<Attach> newAttachs, String key) {
    int exceeding = 0;
    boolean applyLimit = FeatureFlags.getInstance().isEnabled("max_number_attachment");
    int maxAttachs = FeatureFlags.getInstance().getInt("max_number_attachment", 1);
    // Nothing is charged unless the flag is on and newAttachs exceeds the free count. With no
    // existing list, everything past maxAttachs is charged: maxAttachs 2 with 5 new items gives 3.
    if (applyLimit && newAttachs.size() > maxAttachs) {
      if (existingAttachments == null) {
        exceeding = newAttachs.size() - maxAttachs;
      } else {
        List sameAttachs = (List)newAttachs.stream().filter((a) -> {
          return containsAttach(existingAttachments, a);
        }).collect(Collectors.toList());
        // taken is the existing size minus the credits sumCredits returns for this key and
        // selection; anything above maxAttachs counts as already charged.
        int reducedCredits = CreditsUtil.sumCredits(key, allNewAttachments);
        int taken = existingAttachments.size() - reducedCredits;
        if (taken > maxAttachs) {
          exceeding = taken - maxAttachs;
        }

        // New items that already existed, less those already charged, are reclaimed, and the
        // charge is whatever lies beyond the larger of the reclaimed and free counts. Example:
        // maxAttachs 1, 4 new items of which 3 existed, taken 3 gives exceeding 2, reclaim 1,
        // result 4 − 1 = 3. The result is never negative, because sameAttachs is drawn from
        // newAttachs.
        int reclaim = sameAttachs.size() - exceeding;
        exceeding = newAttachs.size() - Math.max(reclaim, maxAttachs);
      }
    }

    return exceeding;
  }

  private Activity getActivity() {
    return (Activity)this.activityRef.get();
  }

  /**
   * accept decides each candidate. onResult is called at most once per pick run, with success
   * false when something was left out and totalLimitReached true when the 100-item cap stopped the
   * run.
   */
  public interface AttachmentFilter {
    boolean accept(Attach attach);

    void onResult(boolean success, boolean totalLimitReached);
  }

  /**
   * Reads which source types attachment_file_type allows and the free count, then fetches both
   * quotas in sequence and hands everything to callback from the second lookup. If either lookup
   * calls onError, callback never runs.
   */
  public static void listenForPermissions(Activity activity, PermissionCallback callback) {
    AttachmentPicker instance = getInstance(activity);
    boolean isGalleryAllowed = FeatureFlags.getInstance().containsValue("attachment_file_type", "gallery");
    boolean isCameraAllowed = FeatureFlags.getInstance().containsValue("attachment_file_type", "camera");
    boolean isDocAllowed = FeatureFlags.getInstance().containsValue("attachment_file_type", "doc");
    boolean isAudioAllowed = FeatureFlags.getInstance().containsValue("attachment_file_type", "audio");
    int maxAttachs = FeatureFlags.getInstance().getInt("max_number_attachment", 1);
    instance.store.getRemainingCount("attachment_img_video", new ResultCallback() {
      @Override
      public boolean onError(String message) {
        return false;
      }

      public boolean onImageCount(Integer imageCount) {
        instance.store.getRemainingCount("attachment_doc_audio", new ResultCallback() {
          @Override
          public boolean onError(String message) {
            return false;
          }

          public boolean onDocCount(Integer docCount) {
            callback.onPermissions(isGalleryAllowed, isCameraAllowed, isDocAllowed, isAudioAllowed, imageCount, maxAttachs, docCount);
            return false;
          }

          @Override
          public boolean onSuccess(Object value) {
            return onDocCount((Integer) value);
          }
        });
        return false;
      }

      @Override
      public boolean onSuccess(Object value) {
        return onImageCount((Integer) value);
      }
    });
  }

  public static void reportCounts(Activity activity, List<Attach> existingAttachments, List selectedAttachments, List<Attach> finalAttachments, SelectionStatusListener listener) {
    AttachmentPicker instance = getInstance(activity);
    instance.store.getRemainingCount("attachment_img_video", new ResultCallback() {
      @Override
      public boolean onError(String message) {
        return false;
      }

      public boolean onImageCount(Integer imageCount) {
        instance.store.getRemainingCount("attachment_doc_audio", new ResultCallback() {
          @Override
          public boolean onError(String message) {
            return false;
          }

          public boolean onDocCount(Integer docCount) {
            boolean applyLimit = FeatureFlags.getInstance().isEnabled("max_number_attachment");
            Integer maxAttachs = FeatureFlags.getInstance().getInt("max_number_attachment", 1);
            List newMedia = (List) finalAttachments.stream().filter(AttachmentPicker::isImageOrVideo).collect(Collectors.toList());
            List newDocs = (List) finalAttachments.stream().filter(AttachmentPicker::isDocOrAudio).collect(Collectors.toList());
            List oldMedia = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isImageOrVideo2).collect(Collectors.toList());
            List oldDocs = existingAttachments == null ? null : (List)existingAttachments.stream().filter(AttachmentPicker::isDocOrAudio2).collect(Collectors.toList());
            int exceedingImg = AttachmentPicker.countExceeding(oldMedia, selectedAttachments, newMedia, "attachment_img_video");
            int exceedingDoc = AttachmentPicker.countExceeding(oldDocs, selectedAttachments, newDocs, "attachment_doc_audio");
            // The total is capped at maxAttachs, so the total label never shows more than, for
            // example, 3/3.
            int count = Math.min(newMedia.size() + newDocs.size(), maxAttachs);
            // Every label is empty when the limit flag is off, and a category label is also empty
            // when its quota is 0; -1 is shown as ∞. Example: 2 exceeding images with 5 remaining
            // gives "2/5".
            listener.onSelectionStatus(count, maxAttachs, exceedingImg, imageCount, exceedingDoc, docCount, applyLimit && !imageCount.equals(0) ? String.format(Locale.US, "%d/%s", exceedingImg, imageCount.equals(-1) ? "∞" : imageCount) : "", applyLimit && !docCount.equals(0) ? String.format(Locale.US, "%d/%s", exceedingDoc, docCount.equals(-1) ? "∞" : docCount) : "", applyLimit ? String.format(Locale.US, "%d/%d", count, maxAttachs) : "");
            return false;
          }

          @Override
          public boolean onSuccess(Object value) {
            return onDocCount((Integer) value);
          }
        });
        return false;
      }

      @Override
      public boolean onSuccess(Object value) {
        return onImageCount((Integer) value);
      }
    });
  }

  /**
   * Opens the picker only after the permission and quota lookup finishes, from inside its
   * callback.
   */
  public static void launchPicker(Activity activity, Fragment fragment, int requestCode) {
    listenForPermissions(activity, (galleryAllowed, cameraAllowed, docAllowed, audioAllowed, imageRemaining, maxAttachs, docRemaining) -> {
      launchCategory(requestCode, fragment, activity, galleryAllowed, cameraAllowed, docAllowed, audioAllowed, imageRemaining, maxAttachs, docRemaining);
    });
  }


  /**
   * Request codes 2 to 5 open gallery, camera, documents and audio; the fragment is used when one
   * is given, otherwise the activity. Gallery and camera are blocked only when their type is
   * allowed and maxAttachs is 0 or below other than -1. Documents and audio test docRemaining the
   * same way. A blocked case or any other code shows the default limit dialog. Example: code 4
   * with doc allowed and docRemaining 0 shows the dialog.
   */
  private static void launchCategory(int requestCode, Fragment fragment, Activity activity, boolean gallery, boolean camera, boolean doc, boolean audio, int imageRemaining, int maxAttachs, int docRemaining) {
    if (requestCode == 2) {
      if (!gallery || maxAttachs == -1 || maxAttachs > 0) {
        if (fragment != null) {
          AttachmentUtils.pickImagesAndVideos(fragment, true);
        } else {
          AttachmentUtils.pickImagesAndVideos(activity, true);
        }
        return;
      }
    } else if (requestCode == 3) {
      if (!camera || maxAttachs == -1 || maxAttachs > 0) {
        if (fragment != null) {
          AttachmentUtils.captureMediaWithPermission(fragment, false);
        } else {
          AttachmentUtils.captureMediaWithPermission(activity, false);
        }
        return;
      }
    } else if (requestCode == 4) {
      if (!doc || docRemaining == -1 || docRemaining > 0) {
        if (fragment != null) {
          AttachmentUtils.pickDocuments(fragment, true);
        } else {
          AttachmentUtils.pickDocuments(activity, true);
        }
        return;
      }
    } else if (requestCode == 5 && (!audio || docRemaining == -1 || docRemaining > 0)) {
      if (fragment != null) {
        AttachmentUtils.pickAudio(fragment, true);
      } else {
        AttachmentUtils.pickAudio(activity, true);
      }
      return;
    }

    PremiumDialogs.getInstance(activity).showDefaultLimitDialogAgain();
  }

  public interface SelectionStatusListener {
    /**
     * The remaining values are the fetched quotas, with -1 meaning unlimited; any label may be an
     * empty string.
     */
    void onSelectionStatus(int count, int maxCount, int exceedingMedia, int remainingMedia, int exceedingDocs, int remainingDocs, String mediaLabel, String docLabel, String totalLabel);
  }

  public interface PermissionCallback {
    void onPermissions(boolean galleryAllowed, boolean cameraAllowed, boolean docAllowed, boolean audioAllowed, int imageRemaining, int maxAttachments, int docRemaining);
  }
}
