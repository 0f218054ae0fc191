/*
 * Holds the attachId, path and postHasAttachId strings of one upload result.
 */
package io.zenbedor.app.model.response;

public class UploadFilesResponse {

    String attachId;
    String path;
    String postHasAttachId;

}
