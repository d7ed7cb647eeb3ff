// Stand-in for the platform's keep marker: an annotation telling the shrinker to keep a class (no behaviour).
package ctrip.foundation;

public @interface ProguardKeep {
}
