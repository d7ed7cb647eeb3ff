// Stand-in for the app's foundation settings: holds the user's switch for personalised recommendations.
package ctrip.foundation;

public class FoundationSettings {
    private static final FoundationSettings INSTANCE = new FoundationSettings();

    // Personalised recommendations are on unless the user turns them off.
    private boolean personRecommendState = true;

    public static FoundationSettings getInstance() {
        return INSTANCE;
    }

    public boolean getPersonRecommendState() {
        return personRecommendState;
    }
}
