package in.android.gisadmin;

/**
 * Wrapper class for the permission strings associated with
 * &lt;permission&gt; tags defined in the application's manifest.
 */
public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "in.android.gisadmin.permission.C2D_MESSAGE";
    }
}
