/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package jp.co.obraria.barcodefootballer;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "jp.co.obraria.barcodefootballer.permission.C2D_MESSAGE";
    }
}
