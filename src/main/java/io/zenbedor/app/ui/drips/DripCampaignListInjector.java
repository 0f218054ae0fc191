/*
 * A Dagger members-injection helper whose static method assigns the supplied LocalDataSource to
 * the list activity's field, which here is named dataSource rather than localDataSource.
 */
package io.zenbedor.app.ui.drips;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class DripCampaignListInjector implements MembersInjector<DripCampaignListActivity> {

    public static void injectLocalDataSource(DripCampaignListActivity instance, LocalDataSource localDataSource) {
        instance.dataSource = localDataSource;
    }
}
