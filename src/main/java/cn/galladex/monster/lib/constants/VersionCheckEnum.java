/*
 * Encodes server versions as comparable integers. toVersionId turns a Bukkit version string into
 * major*10000 + minor*100 + patch, and the constants hold thresholds on the same scale, so version
 * checks are plain integer comparisons.
 */
package cn.galladex.monster.lib.constants;

import lombok.Getter;

/**
 * 服务端版本, versionId = major * 10000 + minor * 100 + patch (1.20.4 -> 12004)
 */
@Getter
public enum VersionCheckEnum {
    V_1_18(11800),
    V_1_20(12000),
    ;

    private final int versionId;

    VersionCheckEnum(int versionId) {
        this.versionId = versionId;
    }

    /**
     * 版本号转 versionId, 如 "1.20.4-R0.1-SNAPSHOT" -> 12004
     */
    public static int toVersionId(String version) {
        // Drops everything from the first hyphen, then splits on dots: "1.20.4-R0.1-SNAPSHOT"
        // gives ["1","20","4"]. A non-numeric segment makes parseInt throw NumberFormatException.
        String[] parts = version.split("-")[0].split("\\.");
        int id = 0;
        for (int i = 0; i < 3; i++) {
            // Shifts by two decimal digits per segment and pads missing segments with 0: "1.20.4"
            // runs 1, 120, 12004, and "1.20" gives 12000.
            id = id * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return id;
    }
}
