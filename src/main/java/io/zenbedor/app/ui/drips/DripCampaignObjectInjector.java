/*
 * A Dagger members-injection helper whose static method assigns the supplied LocalDataSource
 * directly to the campaign detail activity's localDataSource field.
 */
package io.zenbedor.app.ui.drips;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class DripCampaignObjectInjector implements MembersInjector<DripCampaignObjectActivity> {

    public static void injectLocalDataSource(DripCampaignObjectActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }
}
