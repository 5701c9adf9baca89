/*
 * Holds four fixed int constants in a nested static class.
 */
package print.io;

public class Constants {

	public static class b {
		public static final int a = 51;
		public static final int h = 47;
		public static final int k = 61;
		public static final int p = 63;
	}
}
