/*
 * A Dagger members-injection helper whose static method assigns the supplied LocalDataSource
 * directly to the create activity's localDataSource field.
 */
package io.zenbedor.app.ui.drips;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class CreateDripCampaignInjector implements MembersInjector<CreateDripCampaignActivity> {

    public static void injectLocalDataSource(CreateDripCampaignActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
