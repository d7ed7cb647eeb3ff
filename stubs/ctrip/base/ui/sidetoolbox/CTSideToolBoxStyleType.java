// Stand-in for the platform side tool box styles: dark entries for light pages, white entries for dark pages.
package ctrip.base.ui.sidetoolbox;

public enum CTSideToolBoxStyleType {
    CTSideToolBoxBlack, CTSideToolBoxWhite
}
