// Stand-in for the WCH BLE OTA library's chip type (cn.wch.otalib, not served): the chips a DouDou may carry,
// told apart by the code the device reports in its image info.
package cn.wch.otalib.entry;

public enum ChipType {
    UNKNOWN(0, "未知芯片"),
    CH573(0x73, "CH573"),
    CH583(0x83, "CH583");

    private final int code;
    private final String description;

    ChipType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static ChipType fromCode(int code) {
        for (ChipType type : values()) {
            if (type.code == code) return type;
        }
        return UNKNOWN;
    }
}
