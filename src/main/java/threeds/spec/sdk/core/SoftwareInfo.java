package threeds.spec.sdk.core;

/**
 * One entry of the device data's SW list: a warning the SDK found about the device.
 */
public class SoftwareInfo {
    private final Object info;

    public SoftwareInfo(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }
}
