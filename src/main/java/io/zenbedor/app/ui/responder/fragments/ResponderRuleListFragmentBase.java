/*
 * Writes the LocalDataSource into the fragment's package-private dataSource field, which is the
 * store all of the fragment's database tasks read.
 */
package io.zenbedor.app.ui.responder.fragments;

import io.zenbedor.app.data.datasource.LocalDataSource;

import dagger.MembersInjector;

/**
 * Base Injector class for {@link ResponderRuleListFragment}
 */
public abstract class ResponderRuleListFragmentBase implements MembersInjector {
    public static void setDataSource(ResponderRuleListFragment instance, LocalDataSource dataSource) {
        instance.dataSource = dataSource;
    }
}
