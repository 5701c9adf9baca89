/*
 * Stand-in for the one class of httpclientandroidlib that the SDK names; no registry serves it.
 */
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

/**
 * Only a no-argument constructor here, unlike the library's class, which also takes a message or a
 * cause.
 */
public class ClientProtocolException extends IOException {
}
