/*
 * Holds the seven texts that RecordDialog shows in its status and hint lines. The no-argument
 * constructor fills in English defaults; the other constructor takes each text in field order.
 */
package voicerecord;

public class RecordLabels {
   String startText;
   String holdText;
   String releaseText;
   String listenHint;
   String stopListenText;
   String stopRecordText;
   String sendText;

   public RecordLabels() {
      this.startText = "Start Record";
      this.holdText = "Hold for record";
      this.releaseText = "Release for end record";
      this.listenHint = "You can listen record";
      this.stopListenText = "Stop Listen";
      this.stopRecordText = "Stop Record";
      this.sendText = "Send Record";
   }

   /**
    * Arguments are stored exactly as given, in the same order as the fields are declared.
    */
   public RecordLabels(String startRecordText, String holdForRecordText, String releaseRecordText, String youCanListenText, String stopListenText, String stopRecordText, String sendRecordText) {
      this.startText = startRecordText;
      this.holdText = holdForRecordText;
      this.releaseText = releaseRecordText;
      this.listenHint = youCanListenText;
      this.stopListenText = stopListenText;
      this.stopRecordText = stopRecordText;
      this.sendText = sendRecordText;
   }
}
