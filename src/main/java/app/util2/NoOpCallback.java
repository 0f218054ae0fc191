package app.util2;

import Z7.b_2;

/**
 * Has no members; FileDownloader passes it as a do-nothing argument.
 */
public final class NoOpCallback implements b_2 {
}
