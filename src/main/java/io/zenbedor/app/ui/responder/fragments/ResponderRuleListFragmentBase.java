package io.zenbedor.app.ui.responder.fragments;

import io.zenbedor.app.data.datasource.LocalDataSource;

import Z6.b_2;

/**
 * Base Injector class for {@link ResponderRuleListFragment}
 */
public abstract class ResponderRuleListFragmentBase implements b_2 {
    /**
     * Sets the package-visible dataSource that every database task of the fragment reads.
     */
    public static void setDataSource(ResponderRuleListFragment instance, LocalDataSource dataSource) {
        instance.dataSource = dataSource;
    }
}
