/*
 * Message-only success reply that adds nothing to the inherited message and description.
 */
package io.zenbedor.app.data.reloaded.api.responses.base;

public class ApiSuccess extends ApiResponse {

}
