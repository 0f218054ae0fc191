package io.zenbedor.app.ui.responder.fragments;

import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.LocalDataSource;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class ResponderRuleListFragment_MembersInjector implements MembersInjector<ResponderRuleListFragment> {

    public static void injectLocalDataSource(
        ResponderRuleListFragment instance, LocalDataSource dataSource) {
        instance.dataSource = dataSource;
    }
}
