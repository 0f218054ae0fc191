/*
 * Drawable resource ids that RecordDialog uses for its button images.
 */
package voicerecord;

public class RecordIcons {
   int micIcon = 2131231335;
   int listenStopIcon = 2131231347;
   int recordIcon = 2131231277;
   int deleteIcon = 2131231104;
   int playIcon = 2131231316;
   int recordingIcon = 2131231348;
}
