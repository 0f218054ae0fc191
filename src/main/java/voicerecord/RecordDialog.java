/*
 * Bottom-sheet dialog that records a voice clip while a button is held. onTouch drives
 * updateRecordingState, which shows the recording UI and starts the Recorder after a short delay;
 * on release it switches to an idle state that offers delete and send. The Recorder and Player are
 * created only once the record-audio permission is held. They report back through this class's
 * AttachmentCallback and PlaybackListener methods: setFilePath, onRecordingSaved, onListenStart,
 * onListenStop and onPlaybackPrepared. The flags listenAllowed and stopPending carry state between
 * these callbacks. resetUi and dismiss return the controls to their initial state, and the file
 * path reaches the outer callback through notifySend or notifyFinished.
 */
package voicerecord;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.io.File;

import audio.AttachmentCallback;
import audio.PlaybackListener;
import audio.Player;
import audio.Recorder;

public class RecordDialog extends BottomSheetDialogFragment implements View.OnClickListener, View.OnTouchListener, AttachmentCallback, PlaybackListener {
   /**
    * Created in initControllers and replaced by recreateControllers; it is null until the
    * permission is held and again after onDestroyView.
    */
   private Recorder recorder;
   private Player player;
   private Chronometer timer;
   private TextView statusText;
   private TextView hintText;
   private ImageView recordButton;
   private MaterialButton cancelButton;
   private MaterialButton deleteButton;
   private ImageView listenButton;
   /**
    * Set through setFilePath and cleared in onRecordingSaved; the send button ignores clicks while
    * this is null or empty.
    */
   private String filePath = null;
   private boolean beepEnabled = false;
   /**
    * Set only from a code-200 permission result; onRequestPermissionsResult dismisses the dialog
    * while this is false.
    */
   private boolean permissionGranted = false;
   /**
    * Passed unchanged to every Recorder this dialog creates.
    */
   private int audioSource;
   private boolean recordAllowed = true;
   /**
    * Passed to toggleRecording on a record-button tap: true calls startRecording and false calls
    * stopRecording. onListenStart and onListenStop flip it, and resetUi sets it back to true.
    */
   private boolean listenAllowed = true;

   private final recorder.AttachmentCallback listener;
   private RecordLabels labels = new RecordLabels();
   private RecordIcons icons = new RecordIcons();
   /**
    * Becomes true 700 ms after onPlaybackPrepared. On release it decides whether the idle UI
    * appears at once or after a one-second delay; a press and showIdleUi both clear it.
    */
   private boolean stopPending = false;

   /**
    * Lets the delayed runnable in showRecordingUi read the recorder field at the moment it runs,
    * not when it is posted.
    */
   static Recorder getRecorder(RecordDialog dialog) {
      return dialog.recorder;
   }

   private void playBeep() {
      if (beepEnabled) {
         // Plays tone type 44 on the music stream at volume 70 of 100 for 150 ms; a new
         // ToneGenerator is created for each beep.
         ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 70);
         toneG.startTone(44, 150);
      }
   }

   private void setStopPending() {
      stopPending = true;
   }

   private void resetTimerText() {
      showIdleUi();
      // Overwrites the timer text after showIdleUi has stopped the chronometer.
      timer.setText("00:01");
   }

   private boolean hasRecordPermission() {
      // 0 is the value of PackageManager.PERMISSION_GRANTED.
      return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) == 0;
   }

   private void toggleRecording(boolean startRecord) {
      if (startRecord) {
         startRecording();
      } else {
         stopRecording();
      }
   }

   /**
    * A press clears stopPending and shows the recording UI. A release shows the idle UI at once
    * only if stopPending is already set. For example, a release 500 ms after prepare finds
    * stopPending false, so resetTimerText runs one second later; a release after 700 ms goes idle
    * at once.
    */
   private void updateRecordingState(boolean isRecording) {
      if (isRecording) {
         stopPending = false;
         showRecordingUi();
      } else if (stopPending) {
         showIdleUi();
      } else {
         // the recorder is not ready to stop yet, retry after a short delay
         new Handler().postDelayed(this::resetTimerText, 1000L);
      }
   }

   private void resetUi() {
      // Puts the record button back in press-and-hold mode: the click listener set by showIdleUi
      // is removed, the touch listener is restored, and delete and send are hidden again.
      recordAllowed = true;
      listenAllowed = true;
      // Replaces any existing controllers with fresh ones; if they are null, nothing is created.
      recreateControllers();
      recordButton.setOnClickListener(null);
      recordButton.setOnTouchListener(this);
      deleteButton.setVisibility(View.INVISIBLE);
      listenButton.setVisibility(View.INVISIBLE);
      recordButton.setImageResource(icons.micIcon);
      statusText.setText(labels.startText);
      hintText.setText(labels.holdText);
      timer.setText("00:00");
   }

   private void recreateControllers() {
      // Each old instance is released before it is replaced, and the new Recorder reuses the same
      // audioSource.
      if (recorder != null) {
         recorder.release();
         recorder =null;
         recorder = new Recorder(this, requireContext(), audioSource);
      }
      if (player != null) {
         player.release();
         player = null;
         player = new Player(this);
      }
   }

   private String[] permissions = {Manifest.permission.RECORD_AUDIO};

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setStyle must run before the dialog is built, which is why it is called in onCreate.
      setStyle(STYLE_NORMAL, 2132017163);
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(2131558563, container, false);

      permissions = new String[]{Manifest.permission.RECORD_AUDIO};
      // Requests the permission with code 200 each time the view is created. The answer arrives
      // asynchronously, so controllers are built here only if the permission is already granted.
      requestPermissions(permissions, 200);
      // Views must be bound before initControllers, which attaches listeners to them.
      bindViews(view);

      if (hasRecordPermission()) {
         initControllers();
      }

      return view;
   }

   void notifyFinished(String filePath) {
      if (listener != null) {
         listener.onRecordCompleted(filePath);
      }
   }

   @Override
   public void onRecordingSaved(String filePath) {
      // The path is cleared before notifying, so later send clicks in this dialog are ignored.
      this.filePath = null;
      notifyFinished(filePath);
      dismiss();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == 200) {
         permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
         // For a code-200 result, initControllers runs whenever no recorder exists yet, whether or
         // not the permission was granted.
         if (recorder == null) {
            initControllers();
         }
      }
      // Any request code reaches this check, and until a granted code-200 result arrives it calls
      // dismiss.
      if (!permissionGranted) {
         dismiss();
      }
   }

   @Override
   public void onClick(View view) {
      // Dispatches by view id. The record button reaches this method only after showIdleUi has
      // replaced its touch listener with this click listener.
      if (recordButton.getId() == view.getId()) {
         toggleRecording(listenAllowed);
      } else if (deleteButton.getId() == view.getId()) {
         if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteRecordFile();
            resetUi();
            // Resets the chronometer base so that its next start counts from 00:00.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.stop();
         }
      } else if (listenButton.getId() == view.getId()) {
         // Sends only while the button is visible, which happens after a recording ends, and only
         // once setFilePath has supplied a path.
         if (listenButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(filePath)) {
            notifySend(filePath);
            dismiss();
         }
      } else if (cancelButton.getId() == view.getId()) {
         dismiss();
      }
   }

   void notifySend(String filePath) {
      if (listener != null) {
         listener.onRecordCompleted(filePath);
      }
   }

   // hold the record button to record, release it to stop
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // Press and release actions return true to consume the gesture; other actions, such as
      // ACTION_MOVE, return false.
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            updateRecordingState(true);

            cancelButton.setVisibility(View.INVISIBLE);
            cancelButton.setEnabled(false);

            // Setting the base before start makes each hold count from zero.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.stop();

            timer.start();
            statusText.setText(labels.stopRecordText);
            return true;
         case MotionEvent.ACTION_BUTTON_RELEASE:
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            updateRecordingState(false);

            // Cancel stays hidden and disabled for the whole hold and comes back here.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setEnabled(true);

            timer.stop();
            statusText.setText(labels.sendText);
            return true;
      }
      return false;
   }

   @Override
   public void onRecordError() {
      // Shows an error toast, then moves the UI to the same state as a released press.
      Toast.makeText(getContext(), getString(2131951910), Toast.LENGTH_SHORT).show();
      updateRecordingState(false);

      cancelButton.setVisibility(View.VISIBLE);
      cancelButton.setEnabled(true);

      timer.stop();
      statusText.setText(labels.sendText);
   }


   /**
    * Tries up to three deletions, each only if the file still exists: the path as given, then its
    * canonical form, then the app-private file with the same name. With a null filePath, new File
    * throws, and the catch block logs the exception.
    */
   public void deleteRecordFile() {
      try {
         File file = new File(filePath);
         file.delete();
         if (file.exists()) {
            file.getCanonicalFile().delete();
            if (file.exists()) {
               requireActivity().deleteFile(file.getName());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void startRecording() {
      // Calls play on the Player, whose source was set in setFilePath.
      player.play();
   }

   private void showRecordingUi() {
      hintText.setText(labels.releaseText);
      recordButton.setImageResource(icons.recordingIcon);
      playBeep();
      // Starts the recorder 50 ms after the beep begins.
      new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
            getRecorder(RecordDialog.this).start();
         }
      }, 50);
   }

   private void stopRecording() {
      player.stop();
   }

   private void showIdleUi() {
      // Skips all changes once the fragment is detached, because a delayed call from
      // updateRecordingState can arrive after dismissal.
      if (getActivity() != null) {
         deleteButton.setVisibility(View.VISIBLE);
         listenButton.setVisibility(View.VISIBLE);
         hintText.setText(labels.listenHint);
         timer.stop();
         // Switches the record button from hold-to-record to tap, so onClick now branches on
         // listenAllowed.
         recordButton.setOnTouchListener(null);
         recordButton.setOnClickListener(this);
         recordButton.setImageResource(icons.recordIcon);
         recorder.stop();
         stopPending = false;
      }
   }


   @Override
   public void onListenStart() {
      statusText.setText(labels.stopListenText);
      recordButton.setImageResource(icons.listenStopIcon);
      // Flipping the value keeps listenAllowed in step with the Player callbacks: starting from
      // true, it is false after start, so the next tap calls stopRecording.
      listenAllowed = !listenAllowed;
   }

   @Override
   public void onListenStop() {
      statusText.setText(labels.listenHint);
      recordButton.setImageResource(icons.recordIcon);
      listenAllowed = !listenAllowed;
   }

   @Override
   public void onPlaybackPrepared() {
      // Any release before this fires defers the idle UI by one second through
      // updateRecordingState.
      new Handler().postDelayed(this::setStopPending, 700);
   }

   @Override
   public void setFilePath(String filePath) {
      this.filePath = filePath;
      // The field is stored before player.setSource, so a later send click finds the path.
      player.setSource(filePath);
   }

   @Override
   public void dismiss() {
      // super.dismiss runs first, then controls, controllers and timer return to their initial state.
      super.dismiss();
      resetUi();

      timer.setBase(SystemClock.elapsedRealtime());
      timer.stop();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Controllers are released and nulled together with the view; the null recorder check in
      // onRequestPermissionsResult relies on this.
      if (recorder != null) {
         recorder.release();
         recorder = null;
      }
      if (player != null) {
         player.release();
         player = null;
      }
   }

   /**
    * The given labels replace the default set, while the icons keep their defaults; the listener
    * is final, so it is fixed for the life of the dialog.
    */
   public RecordDialog(recorder.AttachmentCallback callback, RecordLabels labels, int source) {
      this.labels = labels;
      listener = callback;
      audioSource = source;
   }

   private void initControllers() {
      // Requires bindViews to have run, because it attaches listeners to the bound buttons; the
      // record button gets only the touch listener here.
      recorder = new Recorder(this, requireContext(), audioSource);
      player = new Player(this);

      cancelButton.setOnClickListener(this);
      deleteButton.setOnClickListener(this);
      listenButton.setOnClickListener(this);
      recordButton.setOnTouchListener(this);
   }

   void bindViews(View view) {
      timer = view.findViewById(2131362191);
      statusText = view.findViewById(2131363542);
      recordButton = view.findViewById(2131362114);
      cancelButton = view.findViewById(2131362207);
      deleteButton = view.findViewById(2131362047);
      listenButton = view.findViewById(2131362048);
      hintText = view.findViewById(2131362046);

      // These initial texts match what resetUi sets, so the first show and a reset look the same.
      hintText.setText(labels.holdText);
      statusText.setText(labels.startText);

      recordButton.setImageResource(icons.micIcon);
      deleteButton.setIconResource(icons.deleteIcon);
      listenButton.setImageResource(icons.playIcon
      );
   }
}
