// Stand-in for the WCH BLE OTA library's current-image info (not served): what the device's OTA
// characteristic answers to the info command (chip, running image, largest image it takes).
package otaentity;

import cn.wch.otalib.entry.ChipType;

public class ChipImageInfo {
    private final ChipType chipType;
    private final int currentImage;
    private final int maxSize;

    public ChipImageInfo(ChipType chipType, int currentImage, int maxSize) {
        this.chipType = chipType;
        this.currentImage = currentImage;
        this.maxSize = maxSize;
    }

    public ChipType chipType() {
        return chipType;
    }

    public int currentImage() {
        return currentImage;
    }

    public int maxSize() {
        return maxSize;
    }

    @Override
    public String toString() {
        return "ChipImageInfo{chipType=" + chipType + ", currentImage=" + currentImage + ", maxSize=" + maxSize + "}";
    }
}
