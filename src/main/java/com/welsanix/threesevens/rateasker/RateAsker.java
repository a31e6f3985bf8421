/*
 * Shows the rate-app menu at most once per session: ask() requires a session flag, seeded from
 * whether a rating was already asked, and a run count of three or more.
 */
package com.welsanix.threesevens.rateasker;

import com.welsanix.threesevens.application.Application;
import com.welsanix.threesevens.menu.AskForRateMenuState;

public class RateAsker {
    private final Application application;
    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;
        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return application.getPreferencesManager().getTimesRun() >= 3;
    }

    private void askForRate() {
        // Cleared before pushing the menu so repeated ask() calls in this session do nothing.
        this.canAskInThisSession = false;
        application.getPreferencesManager().rememberRateAskedDate();
        application.pushState(new AskForRateMenuState(application));
    }

    public void ask() {
        if (canAskInThisSession && isPlayerReady()) {
            askForRate();
        }
    }
}
