package io.zenbedor.app.data.reloaded.api.responses;

/**
 * The video is made later; the answer only confirms the request.
 */
public class AiVIDGenerateResponse {
}
