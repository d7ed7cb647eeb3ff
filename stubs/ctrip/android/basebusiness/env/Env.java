// Stand-in for the platform environment switch: the network environment comes from the system property "ctrip.env" (PRD or FAT; PRD when unset).
package ctrip.android.basebusiness.env;

public class Env {

    public enum eNetworkEnvType {
        PRD, FAT
    }

    public static eNetworkEnvType getNetworkEnvType() {
        return "FAT".equalsIgnoreCase(System.getProperty("ctrip.env")) ? eNetworkEnvType.FAT : eNetworkEnvType.PRD;
    }

    public static boolean isProductEnv() {
        return getNetworkEnvType() == eNetworkEnvType.PRD;
    }

    public static boolean isFAT() {
        return getNetworkEnvType() == eNetworkEnvType.FAT;
    }

    public static boolean isTestEnv() {
        return !isProductEnv();
    }
}
