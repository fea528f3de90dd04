package cn.sharesdk.framework;

/**
 * Stands in for ShareSDK's cn.sharesdk.framework.Platform: the target a share went to, as
 * PlatformActionListener is told it. Here that is the system share sheet.
 */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
