/*
 * One process-wide flag, shared through a static field.
 */
package unnamed;

public class SessionFlags {
	public static boolean pendingPublishReauthorization;
}
