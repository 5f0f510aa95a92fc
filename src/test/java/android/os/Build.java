package android.os;

/**
 * Test class path only. RxJava 1 reads Build.VERSION.SDK_INT through the JVM's system class
 * loader, outside Robolectric's sandbox, where android-all's Build cannot initialize (its system
 * properties are native) and every ring buffer (combineLatest, observeOn) then fails. This class,
 * ahead of android-all there, has no SDK_INT, so RxJava runs as on a plain JVM. The sandbox still
 * loads the real Build from android-all.
 */
public class Build {
    public static class VERSION {
    }
}
