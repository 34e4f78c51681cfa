package in.caltanex.android.lwp.jesus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
