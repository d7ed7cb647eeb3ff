// Stand-in for the platform dialog kinds: the one kind this code shows.
package ctrip.base.component.dialog;

public enum CtripDialogType {
    PROGRESS
}
