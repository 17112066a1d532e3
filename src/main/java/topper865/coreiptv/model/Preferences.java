/*
 * A plain value holder for appearance and connection settings: five colour ints, image and text
 * strings, an API host and an updated flag. Each field has only a getter and a setter, with no
 * validation or conversion. The ints and strings start at 0 and null until something sets them.
 */
package topper865.coreiptv.model;

public class Preferences {

    /**
     * The colour fields are raw ints whose meaning the setters do not check. Any int value is
     * stored as given, including 0.
     */
    private int colorPrimaryLight;
    private int colorAccent;
    private int channelSelectorColor;
    private int categorySelectorColor;
    /**
     * These strings stay null until set, so readers must handle a missing icon, host, background,
     * splash image or about text.
     */
    private String appIcon,
            apiHost,
            backgroundImage,
            splashScreen,
            aboutUs;

    public int getColorPrimaryLight() {
        return colorPrimaryLight;
    }

    public void setColorPrimaryLight(int colorPrimaryLight) {
        this.colorPrimaryLight = colorPrimaryLight;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    public void setColorAccent(int colorAccent) {
        this.colorAccent = colorAccent;
    }

    public int getChannelSelectorColor() {
        return channelSelectorColor;
    }

    public void setChannelSelectorColor(int channelSelectorColor) {
        this.channelSelectorColor = channelSelectorColor;
    }

    public int getCategorySelectorColor() {
        return categorySelectorColor;
    }

    public void setCategorySelectorColor(int categorySelectorColor) {
        this.categorySelectorColor = categorySelectorColor;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.splashScreen = splashScreen;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    /**
     * Reads a field declared below. Java lets a method use a field declared later in the class, so
     * the placement does not matter.
     */
    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Starts false and changes only through setUpdated. Nothing in this class flips it when
     * another setter runs.
     */
    private boolean updated = false;
    private int colorPrimaryDark;

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public void setColorPrimaryDark(int colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }
}
