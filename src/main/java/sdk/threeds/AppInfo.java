package sdk.threeds;

import java.io.Serializable;

/**
 * How the host app wants the challenge screen to look.
 */
public class AppInfo implements Serializable {
    private final ToolbarInfo toolbar = new ToolbarInfo();
    private int theme;

    public int getTheme() {
        return theme;
    }

    /** A style resource; 0 keeps the screen's own theme. */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ToolbarInfo getToolbar() {
        return toolbar;
    }

    public static class ToolbarInfo implements Serializable {
        private String headerText;

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }
    }
}
