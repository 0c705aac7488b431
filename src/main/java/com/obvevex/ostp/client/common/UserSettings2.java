/*
 * Holds the process-wide user settings: initialize loads the configuration once and derives the
 * user id from it, and getInstance returns that single instance, throwing until initialize has
 * succeeded. Both static methods synchronize on the class, so concurrent first calls create only
 * one instance.
 */
package com.obvevex.ostp.client.common;

import app.ui.AccountNames;
import app.ui.StartupState;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UserSettings2 {
    private static final Logger logger = LoggerFactory.getLogger(UserSettings2.class);
    private static UserSettings2 instance;
    private final Configuration2 settings;
    public final String userId;

    private UserSettings2() {
        this.settings = ConfigManager.load(new StartupState());
        logger.debug(this.settings.describe());

        try {
            // If deriving the firm name fails, the error is logged and rethrown, so the
            // constructor fails and initialize leaves the instance unset.
            this.userId = AccountNames.getFirmName(this.settings);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            throw e;
        }
    }

    public final Configuration2 getSettings() {
        return this.settings;
    }

    public synchronized static UserSettings2 getInstance() {
        if(instance == null) {
            throw new ExceptionInInitializerError("UserSettings must be initialised before use");
        }

        return instance;
    }

    public synchronized static void initialize() {
        if(instance == null) {
            instance = new UserSettings2();
        }
    }
}
